/*
 * Player state machine that registers the moving, hit and dead states and enters moving once reset
 * is called.
 */
package es.telvatec.ld35.logic.states.player;

import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.states.FiniteStateMachine;

public class PlayerFSM extends FiniteStateMachine<Player>
{
    public static final String PLAYER_STATE_MOVING = "moving";
    public static final String PLAYER_STATE_HIT = "hit";
    public static final String PLAYER_STATE_DEAD = "dead";
    public static final String PLAYER_STATE_RESPAWNING = "respawning";

    public PlayerFSM(Player owner)
    {
        super(owner);
        // Each state gets this machine so it can reach the owner and switch states itself.
        addState(PLAYER_STATE_MOVING, new PlayerStateMoving(this));
        addState(PLAYER_STATE_HIT, new PlayerStateHit(this));
        addState(PLAYER_STATE_DEAD, new PlayerStateDead(this));

        _initialStateName = PLAYER_STATE_MOVING;
    }
}
