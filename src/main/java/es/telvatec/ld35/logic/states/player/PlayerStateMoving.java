/*
 * Moving state that turns directional input into the owner's desired velocity on each onStay call.
 * Each pressed direction adds or subtracts one on its axis, and the sum is normalized and scaled
 * by Player.VELOCITY.
 */
package es.telvatec.ld35.logic.states.player;

import es.telvatec.ld35.StateOfTheGame;
import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.states.FiniteStateMachine;
import es.telvatec.ld35.logic.states.State;

import vector.Vector2D;

public class PlayerStateMoving extends State{

	private FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character>	_parent;
	public Vector2D	_destination;
	public Vector2D _direction;

	public PlayerStateMoving(FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character> parent){
		super("moving");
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
		//Gets the direction depending on controls pressed..
		Vector2D desiredVelocity = new Vector2D();				
		// The four directions are read with isPressed, so movement lasts while they are held; up
		// subtracts from y and down adds to it.
		boolean up = StateOfTheGame._input.isPressed(0);
		boolean down = StateOfTheGame._input.isPressed(1);
		boolean left = StateOfTheGame._input.isPressed(2);
		boolean right = StateOfTheGame._input.isPressed(3);
		boolean fire = StateOfTheGame._input.hasPressed(4);
		StateOfTheGame._input.hasPressed(5);
		StateOfTheGame._input.hasPressed(6);
		
		if(up){
			desiredVelocity._y-=1;
		}
		if(down){
			desiredVelocity._y+=1;
		}
		if(left){
			desiredVelocity._x-=1;
		}
		if(right){
			desiredVelocity._x+=1;
		}		
				
		//Sets the desired velocity according to the direction and char velocity.
		desiredVelocity = desiredVelocity.normalize();
		// Example: up and right give (1, -1), which normalizes to about (0.707, -0.707) before
		// scaling, so a diagonal move is as fast as a straight one.
		desiredVelocity.scale(Player.VELOCITY);
		_parent.getOwner().setDesiredVelocity(desiredVelocity);
		
	}
}
