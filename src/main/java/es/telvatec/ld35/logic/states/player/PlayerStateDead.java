/*
 * Dead state for a character: on each onStay call it sets the owner's desired velocity to zero,
 * keeping the character still, and its enter and exit hooks do nothing.
 */
package es.telvatec.ld35.logic.states.player;

import es.telvatec.ld35.logic.states.FiniteStateMachine;
import es.telvatec.ld35.logic.states.State;

import vector.Vector2D;

public class PlayerStateDead extends State{

	/**
	 * Machine that owns this state, used to reach the owning character.
	 */
	private FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character>	_parent;
	public Vector2D	_destination;
	public Vector2D _direction;

	public PlayerStateDead(FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character> parent){
		super("dead");
		_parent = parent;		
	}
	
	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onStay(int dt) {		
		//Sets the desired velocity to Zero.
		_parent.getOwner().setDesiredVelocity(new Vector2D());	
	}
}
