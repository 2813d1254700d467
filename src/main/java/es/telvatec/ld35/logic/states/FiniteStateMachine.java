/*
 * Generic state machine that keeps named State objects for an owner and runs whichever one is
 * current. Subclasses register states and set _initialStateName. reset enters that state, update
 * passes the frame time to the current state's onStay, and changeState calls onExit on the old
 * state before onEnter on the new one.
 */
package es.telvatec.ld35.logic.states;

import debug.Log;

import java.util.HashMap;

public abstract class FiniteStateMachine<T>
{
    Log log = Log.getLogger(getClass());

    protected HashMap<String, State> _stateMap = new HashMap<String, State>();
    protected T _owner;
    protected State _currentState;
    protected String _initialStateName;

    public FiniteStateMachine(T owner)
    {
        _owner = owner;
    }

    public T getOwner()
    {
        return _owner;
    }
    
    public void addState(String stateName, State state)
    {
        _stateMap.put(stateName, state);
    }

    public void update(int dt)
    {
    	if(_currentState==null){
    		log.error("State for FSM "+this+" is null.", new Exception());
    		return;
    	}
        _currentState.onStay(dt);
    }

    public void reset()
    {
        changeState(_initialStateName);
    }

    public void changeState(String stateName)
    {
        State new_state = _stateMap.get(stateName);
        // An unknown name, or the name of the state already current, does nothing, so no exit or
        // enter hooks fire.
        if (new_state != null)
        {
            if (new_state != _currentState)
            {
                if (_currentState != null)
                    _currentState.onExit();

                _currentState = new_state;
                _currentState.onEnter();
            }
        }
    }

    public State getCurrentState()
    {
        return _currentState;
    }

    public String getCurrentStateName()
    {
        return _currentState.getName();
    }
}
