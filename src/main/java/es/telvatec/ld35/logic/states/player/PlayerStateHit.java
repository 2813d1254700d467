package es.telvatec.ld35.logic.states.player;

import es.telvatec.ld35.logic.entity.Player;
import es.telvatec.ld35.logic.states.FiniteStateMachine;
import es.telvatec.ld35.logic.states.State;

import vector.Vector2D;

public class PlayerStateHit extends State{

	private FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character>	_parent;
	public Vector2D	_destination;
	public Vector2D _direction;

	public PlayerStateHit(FiniteStateMachine<? extends es.telvatec.ld35.logic.entity.Character> parent){
		super("hit");
		_parent = parent;		
	}
	
	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	/**
	 * Keeps the player still until the hit animation stops. Then it kills the player, switches the
	 * sprite back to move and changes to dead. The cast assumes the owner is a Player, as in
	 * PlayerFSM.
	 */
	@Override
	public void onStay(int dt) {		
		//Sets the desired velocity to Zero..
		_parent.getOwner().setDesiredVelocity(new Vector2D());	
		
		//Once the hit animation has finished..
		if(! _parent.getOwner().getSprite().isAnimationPlaying("hit")){
			//Kills the player
			((Player) _parent.getOwner()).kill();
			
			//Change the animation
			_parent.getOwner().getSprite().playAnimation("move");
			
			//Change State to Dead.
			_parent.changeState(PlayerFSM.PLAYER_STATE_DEAD);
		}
	}
}
