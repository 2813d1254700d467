/*
 * Base for moving entities built on GameDrawable. Each update runs the optional state machine
 * while actions are enabled, blends the velocity toward a desired velocity, moves the sprite,
 * counts down invincibility and picks an animation. Collision results stored in _lastCollisions
 * let correctPosition push the character out of overlaps. Health, the death flag, facing and the
 * last movement direction are kept for subclasses and states, and reset restores them.
 */
package es.telvatec.ld35.logic.entity;

import raltanor.CollisionObject;
import raltanor.CollisionResults;

import debug.Log;

import es.telvatec.ld35.base.GameDrawable;
import es.telvatec.ld35.logic.states.FiniteStateMachine;

import java.util.ArrayList;

import sound.SoundManager;

import vector.Vector2D;

import static java.lang.Math.abs;

/**
 * This class is used to represent any moving entity in the game.
 */
public class Character extends GameDrawable{

    protected static Log _log = Log.getLogger(Character.class); // Used to print messages

    /**
     * correctPosition iterates this list without a null check, so it must be assigned before that
     * call.
     */
    protected ArrayList<CollisionResults> _lastCollisions = null;

    protected FiniteStateMachine    _fsm;               // This stores the Finite State Machine of the character
    protected Vector2D              _velocity = new Vector2D(0,0);      // Stores the current velocity
    protected Vector2D              _desiredVelocity = new Vector2D(0,0);
    protected boolean               _lookRight = true;  // Is the character looking to the right?
    protected int                   _health;            // Current health
    protected int                   _maxHealth;         // Maximum health
    private boolean                 _actionsEnabled;
    private boolean                 _isDead;
    protected String                _lastDirection;
    protected int                   _invincibleTime = 0;
    public static int MAX_INVINCIBLE_TIME = 3000;

    /**
     * Health is restored from _maxHealth, so a subclass must set _maxHealth before calling reset.
     */
    public void reset(){
        _velocity = new Vector2D(0,0);
        _desiredVelocity = new Vector2D(0,0);
        if (_fsm != null)
            _fsm.reset();
        _actionsEnabled = true;
        _health = _maxHealth;
        _invincibleTime = 0;
        _isDead = false;
    }

    public void setDesiredVelocity(Vector2D desiredVelocity){
        this._desiredVelocity = desiredVelocity;
    }

    public boolean _needsUpdateAnimation = true;

    @Override
    public void update(int dt) {
        super.update(dt);
        // Only the state machine is gated by the flag. move still applies whatever desired
        // velocity was last set.
        if (_fsm != null && _actionsEnabled){
            _fsm.update(dt);
        }
        move();

        // The countdown stops once it goes negative. For example, 10 with dt 16 becomes -6, and
        // after that it is no longer decremented.
        if (_invincibleTime >= 0)
            _invincibleTime -= dt;

        if (_needsUpdateAnimation)
            updateAnimation();
        _sprite.update(dt);
    }

    /**
     * Each call adds the desired velocity to the velocity, then clamps any axis that overshoots in
     * the same direction. A zero desired velocity stops the character at once. For example,
     * velocity 3 with desired -2 gives 1, then -1, then -3, which is clamped to -2, so a reversal
     * slows down over several frames.
     */
    public void move(){
        double k = 1;

        double incrementX = k*_desiredVelocity._x;
        _velocity._x += incrementX;

        double incrementY = k*_desiredVelocity._y;
        _velocity._y += incrementY;

        if (_desiredVelocity.length() == 0)
            _velocity = new Vector2D();
        else {
            if (abs(_velocity._x) > abs(_desiredVelocity._x) &&
                    _desiredVelocity._x*_velocity._x >= 0)
                _velocity._x = _desiredVelocity._x;
            if (abs(_velocity._y) > abs(_desiredVelocity._y) &&
                    _desiredVelocity._y*_velocity._y >= 0)
                _velocity._y = _desiredVelocity._y;
        }

        _sprite.getPosition().add(_velocity);
        // The collision shape is resynced so that later collision checks see the new position.
        updateCBox();
    }

    /**
     * Health is decremented with no lower bound. When a state machine exists, it switches to its
     * "hit" state.
     */
    public void hit(){
        SoundManager.getInstance().playSample("hit1");
        _health --;

        _sprite.playAnimation("move");

        _sprite.playAnimation("move");
        if (_fsm != null)
            _fsm.changeState("hit");
    }

    public void kill() {
        _isDead = true;
    }

    /**
     * Only results where this character is the first colliding object are used. Per axis, it keeps
     * the deepest penetration and moves against the normal: penetration 4 with normal (1,0) gives
     * a correction x of -4. Horizontal contact also zeroes the x velocity.
     */
    public void correctPosition(){
        Vector2D correction = new Vector2D();
        for(CollisionResults r: _lastCollisions){
            if (r.collidingObjects[0].getParent() != this)
                continue;
            if (r.collisionNormal[0] != 0){
                if (abs(correction._x) < abs(r.collisionPenetration*r.collisionNormal[0]))
                    correction._x = -r.collisionPenetration*r.collisionNormal[0];
                _velocity._x = 0;
            }
            if (r.collisionNormal[1] != 0){
                if (abs(correction._y) < abs(r.collisionPenetration*r.collisionNormal[1]))
                    correction._y = -r.collisionPenetration*r.collisionNormal[1];
            }

        }
        _sprite.getPosition().add(correction);
        updateCBox();
    }

    /**
     * Speed of at least 0.5 classifies the direction, and horizontal speed takes priority over
     * vertical. The branches record _lastDirection and _lookRight. The name that is played is
     * "move" in every case.
     */
    public void updateAnimation(){
        Vector2D add = getVelocity();
        String animationName;
            if(abs(add._x) >= 0.5) {
                animationName = "walk_right";
                _lastDirection = "_right";
                _lookRight = add._x > 0;
            } else if (add._y >= 0.5){
                animationName = "walk_down";
                _lastDirection = "_down";
            } else if (add._y <= -0.5){
                animationName = "walk_up";
                _lastDirection = "_up";
            } else {
                animationName = "idle" + _lastDirection;
            }
        animationName="move";

        // The animation starts only when it is not already running, so it does not restart every
        // frame.
        if(!_sprite.isAnimationPlaying(animationName)){
            _sprite.playAnimation(animationName);
        }
    }

    @Override
    public void render(double[] view) {
        // The sprite is drawn flipped while the character faces left.
        _sprite.render(view, !_lookRight);
    }

    public void enableActions(){
        _actionsEnabled = true;
    }

    public void disableActions(){
        _actionsEnabled = false;
    }


    public boolean getLookRight(){ return _lookRight; }

    public void setLookRight(boolean lookRight){
        _lookRight = lookRight;
    }

    public Vector2D getVelocity(){
        return _velocity;
    }

    /**
     * Checks if a given collision box belongs to this character or not
     * @param object The object to be checked
     * @return True if this object belongs to this character
     */
    public boolean getCollisionBoxBelongsTo(CollisionObject object){
        return _collisionObject == object;
    }

    /**
     * Returns the current health value
     */
    public int getHealth(){
        return _health;
    }

    /**
     * Returns the maximum health value
     */
    public int getMaxHealth(){
        return _maxHealth;
    }

    public String getLastDirection(){
        return _lastDirection;
    }

    /**
     * Maps _down to Vector2D.UP, _up to DOWN, and _right to RIGHT or LEFT by facing; any other
     * value gives ZERO. _lastDirection must be non-null or equals throws.
     */
    public Vector2D getLastDirectionAsVector2D(){
        if (_lastDirection.equals("_down")) {
            return Vector2D.UP.copy();
        }
        else if (_lastDirection.equals("_up")){
            return Vector2D.DOWN.copy();
        }
        else if (_lastDirection.equals("_right")){
            return _lookRight ? Vector2D.RIGHT.copy() : Vector2D.LEFT.copy();
        }
        return Vector2D.ZERO.copy();
    }

    public boolean isDead(){
        return _isDead;
    }

    /**
     * Requires a state machine to be set.
     */
    public String getCurrentStateName(){
        return _fsm.getCurrentStateName();
    }
}
