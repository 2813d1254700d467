/*
 * The controllable character. The constructor builds a centred sprite, a circular collision shape
 * of half the frame width, an attack hitbox, hidden tip sprites and a PlayerFSM, with one point of
 * maximum health. correctPosition queries the map's collision system directly rather than
 * _lastCollisions, then places the attack box ahead of the player along the last direction. kill
 * broadcasts "lose", and checkIfSmashed either sends the state machine to "hit" or increments the
 * shared score.
 */
package es.telvatec.ld35.logic.entity;

import raltanor.CollisionAABBBox;
import raltanor.CollisionCircle;
import raltanor.CollisionObject;
import raltanor.CollisionResults;

import es.telvatec.ld35.Config;
import es.telvatec.ld35.InstanceManager;
import es.telvatec.ld35.StateOfTheGame;
import es.telvatec.ld35.logic.map.MapCollisionConstants;
import es.telvatec.ld35.logic.states.player.PlayerFSM;

import java.util.ArrayList;

import sprites.DrawableInstance;
import sprites.SpriteManager;

import utils.messaging.MessageCenter;

import vector.Vector2D;

import static java.lang.Math.abs;

public class Player extends Character{

    /**
     * The speed per frame is 200 divided by the frame rate. For example, at 50 frames per second
     * it is 4.
     */
    public static final double VELOCITY = 200/Config.framesPerSec;

    private CollisionAABBBox _attackingBox;
    public int respawnElapsedTime;


    /**
     * The array order must match the TIP_ indices that setTipVisible receives.
     */
    private static final String[] _tipsResources = {   "gui_move",
                                                       "gui_close",
                                                       "gui_item",
                                                       "gui_attack",
                                                       "gui_open"};

    public static int TIP_MOVE = 0;
    public static int TIP_CLOSE = 1;
    public static int TIP_ITEM = 2;
    public static int TIP_ATTACK = 3;
    public static int TIP_OPEN = 4;

    private DrawableInstance[] _tips;

    public Player(){

        _sprite = SpriteManager.getInstance().createSpriteInstance("player");
        // The anchor is the frame centre, so the position is the sprite centre, which is where the
        // circle and attack box are placed.
        _sprite.setAnchorPoint(new Vector2D(_sprite.getFrameSizeWidth()/2,_sprite.getFrameSizeHeight()/2));
        _name = "player";
        CollisionCircle circle = new CollisionCircle(this);
        circle.setRadius(_sprite.getFrameSizeWidth()/2);
        circle.setCollisionType(MapCollisionConstants.TYPE_CHARACTER);
        circle.setCollisionWith(MapCollisionConstants.COLLISION_PLAYER, true);
        _collisionObject = circle;


        _attackingBox = new CollisionAABBBox(this);
        _attackingBox.setDimension(_sprite.getFrameSizeWidth()/2, _sprite.getFrameSizeHeight()/2);
        _attackingBox.setCollisionType(MapCollisionConstants.TYPE_HITBOX);

        // Starting at "_down" keeps getLastDirectionAsVector2D from meeting a null value before
        // the first movement.
        _lastDirection = "_down";

        _sprite.playAnimation("move");

        // One hidden instance per tip resource, in the order of the TIP_ indices.
        _tips = new DrawableInstance[_tipsResources.length];
        for (int i = 0; i < _tipsResources.length; i++) {
            _tips[i] = SpriteManager.getInstance().createSpriteInstance(_tipsResources[i]);
            _tips[i].setVisible(false);
        }

        // _health is filled from this value only by reset, so it remains unset until reset is
        // called.
        _maxHealth = 1;

        // The state machine is built last, after the sprite, the shapes and the direction exist.
        _fsm = new PlayerFSM(this);
    }

    public void destroy(){
    }

    @Override
    public void update(int dt) {
        super.update(dt);


        // Input index 4 triggers playAction.
        boolean action = StateOfTheGame._input.hasPressed(4);
        StateOfTheGame._input.hasPressed(6);

        if(action) {playAction();}

        // Resyncs the circle after Character.update has moved the sprite.
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);
    }

    @Override
    public void render(double[] view){
        super.render(view);
    }

    public void playAction(){
    }

    public void resolveAttack(){
    }

    @Override
    public void correctPosition(){

        // Requires setMap to have been called, since collisions are fetched fresh from the map's
        // collision system.
        ArrayList<CollisionResults> collisions = _parent.getRaltaNor().getCollisionsWith(_collisionObject);

        Vector2D correction = new Vector2D();
        // Unlike Character.correctPosition, this checks every result without testing which object
        // came first, and it leaves the velocity unchanged.
        for(CollisionResults r: collisions){

            if (r.collisionNormal[0] != 0){
                if (abs(correction._x) < abs(r.collisionPenetration*r.collisionNormal[0]))
                    correction._x = -r.collisionPenetration*r.collisionNormal[0];
            }
            if (r.collisionNormal[1] != 0){
                if (abs(correction._y) < abs(r.collisionPenetration*r.collisionNormal[1]))
                    correction._y = -r.collisionPenetration*r.collisionNormal[1];
            }

        }
        _sprite.getPosition().add(correction);
        _collisionObject.setPosition(_sprite.getPosition()._x, _sprite.getPosition()._y);

        // The attack box sits at the player position offset by the last-direction vector scaled by
        // 24, so it follows both facing and correction.
        Vector2D attackingObjectPos = _sprite.getPosition().copy().add(getLastDirectionAsVector2D().scale(24));
        _attackingBox.setPosition(attackingObjectPos._x, attackingObjectPos._y);
    }

    public CollisionObject getAttackingCollisionBox(){
        return _attackingBox;
    }

    @Override
    public void kill(){
        super.kill();
        MessageCenter.getInstance().sendMessage("lose", null);
    }

    @Override
    public void reset(){
        super.reset();
    }

    public void setTipVisible(boolean visible, int tip){
        // tip should be one of the TIP_ constants; any other index outside the array throws.
        _tips[tip].setVisible(visible);
    }

    /**
     * Any overlap after the move sends the state machine to "hit". No overlap adds one to the
     * shared score, which drives the HUD score and its tutorial check.
     */
    public void checkIfSmashed() {
        ArrayList<CollisionResults> collisionsWith = _parent.getRaltaNor().getCollisionsWith(getCollisionBox());

        if (collisionsWith.size() > 0)
        {
            _fsm.changeState("hit");
        }
        else{
            InstanceManager.getInstance().getPersistenceState()._score++;
        }
    }
}
