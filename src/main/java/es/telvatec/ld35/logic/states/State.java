/*
 * Base for one state of a FiniteStateMachine: a name plus the enter, exit and per-frame hooks that
 * the machine calls.
 */
package es.telvatec.ld35.logic.states;

public abstract class State
{
    protected String _name;
    
    public static final String STATE_HIT = "hit";

    public State(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public abstract void onEnter();
    public abstract void onExit();
    public abstract void onStay(int dt);
}
