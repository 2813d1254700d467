/*
 * Simulates a pool of sprite particles around a movable emitter. Start sizes the pool from the
 * core's maxParticles. Each update fills empty slots, revives at most one dead particle with
 * freshly varied values, and moves live particles by radial and tangential acceleration until
 * their lifetime runs out. render draws each live, textured particle at the system position plus
 * its own offset. In global-coordinates mode, setPosition sums how far the emitter moved, and the
 * next update shifts live particles back by that amount so they stay put in world space.
 */
package particles;

import java.util.logging.Level;
import java.util.logging.Logger;

import sprites.DrawableCore;
import sprites.DrawableInstance;

import vector.Vector2D;

public class ParticleSystemInstance
{
    /**
     * A pooled particle whose slot is reused; _alive decides whether update moves it and render
     * draws it.
     */
    class Particle
    {
        Vector2D _position;   // this is relative to the system                    
	Vector2D _positionStart;
	Vector2D _velocity;
        float _size;
	int _ttl;
        float[] _color;
        ParticleSystemCore.ParticleInfo _info;
	DrawableInstance _drawableInstance;
        boolean _alive;
        
        
        Particle()
        {
            _position = new Vector2D();
            _positionStart = new Vector2D();
            _velocity = new Vector2D();
            _color = new float[4];
        }
        
        
        /**
         * Rolls a fresh start state from the particle's own cloned info. The offset is uniform in
         * [-variance, variance) per axis: variance 10 and random 0.25 give 2*0.25*10-10 = -5. The
         * velocity points along emitterAngle, given in degrees, with length speed. The drawable
         * instance is kept when it already wraps this core and replaced otherwise.
         */
        void adjustForPlay(DrawableCore drawableCore)                           //create actual values from variantions
        {   
            _info.adjustForPlay();
            
            
            double x = (2.0 * Math.random() * _info.sourcePositionVarianceX) - _info.sourcePositionVarianceX;
            double y = (2.0 * Math.random() * _info.sourcePositionVarianceY) - _info.sourcePositionVarianceY;
            
            _position.zero().add(new Vector2D(x, y));
            
            // A copy, so moving _position later leaves the start point fixed; update measures
            // radial and tangential directions from it.
            _positionStart = _position.copy();
                
            float emitterAngle = (float) Math.toRadians(_info.emitterAngle);
                
            _velocity = Vector2D.fromAngle(emitterAngle).scale(_info.speed);
            
            _color = _info.startColor.clone();
            _ttl = _info.particleLifeSpan;
            _size = _info.startParticleScale;
            
            if ((_drawableInstance == null) || (_drawableInstance.getCore() != drawableCore))
            {
                _drawableInstance = new DrawableInstance(drawableCore);
            }
        }
    }
    
    ParticleSystemCore _core;

    String _animationName = "";

    Particle[] _particles;
    int _currentTimestamp;
       

    
    boolean _isInitialized = false;
    /**
     * Starts with an empty pool, so update and render do nothing until Start sizes it.
     */
    public ParticleSystemInstance(ParticleSystemCore core)
    {   
        _core = core;
        _particles = new Particle[0];
        _isInitialized = true;
        _position = new Vector2D();
    }
    
    public boolean isInitialized()
    {
        return _isInitialized;
    }

    
         public void Start()
    {
        Start("");
    }
    /**
     * Discards all current particles and allocates maxParticles empty slots that update fills
     * lazily; with an empty animation name, particles die only when their ttl runs out.
     */
    public void Start(String animation)
    {
        _particles = new Particle[_core._info.maxParticles];

        _currentTimestamp = 0;
 
        _animationName = animation;
    }
    
    public ParticleSystemCore getCore()
    {
        return _core;
    }
      

    /**
     * Emitter origin; particle positions are offsets from it.
     */
    Vector2D _position;
    /**
     * Emitter movement since the last update, summed only in global-coordinates mode and cleared
     * at the end of update.
     */
    private Vector2D _positionOffsetThisUpdate = new Vector2D();
    
    public void setPosition(double x, double y)
    {        
        if (getCore()._info.useGlobalCoordinates)
        {
            double offsetX = x - _position._x;
            double offsetY = y - _position._y;
            
            _positionOffsetThisUpdate._x += offsetX;
            _positionOffsetThisUpdate._y += offsetY;
        }

        _position._x = x;
        _position._y = y;
    }

    /**
     * Stores a copy, so later changes to the caller's vector do not move the system.
     */
    public void setPosition(Vector2D position)
    {
        if (getCore()._info.useGlobalCoordinates)
        {
            _positionOffsetThisUpdate.add(position.copy().substract(_position));
        }
        
        _position = position.copy();
    }

    public Vector2D getPosition()
    {
        return _position.copy();
    }

    /**
     * Restarts, losing live particles, only when maxParticles differs from the pool size; other
     * info changes reach particles as they respawn, since each one clones the core's info then.
     */
    public void updateFromInfo()
    {
        if ((_particles.length != getCore().getInfo().maxParticles))
        {
            Start(_animationName);
        }
    }


    public void render(double[] view)
    {
        for (int i = 0; i < _particles.length; ++i)
        {
            final Particle p = _particles[i];

            if((p == null) || (!p._alive))
            {
                continue;
            }

            final DrawableCore core = p._drawableInstance.getCore();

            // Particles whose drawable has no core or texture are skipped rather than drawn.
            if ((core == null) || (core.getTexture() == null))
            {
                continue;
            }

            p._drawableInstance.render(new double[] {_position._x + p._position._x, _position._y + p._position._y});
        }
    }

    public void update(int millis)
    {
        _currentTimestamp += millis;

        Vector2D gravity = Vector2D.ZERO.copy();
        final double dt = millis / 1000.0;
            
            
        boolean hasCreatedThisFrame = false; //only create one particle per frame

        for (int i = 0; i < _particles.length; ++i)
        {
            Particle p = _particles[i];
            if (p == null)
            {
                p = new Particle();
                _particles[i] = p;
            }
            
            if (p._alive)
            {
                // Example: the emitter moved from (10,0) to (15,0), an offset of (5,0); a particle
                // at (2,0) becomes (-3,0), so its world x stays 12. The start point shifts too, so
                // the radial direction is unchanged.
                if (getCore()._info.useGlobalCoordinates)
                {
                    p._position.substract( _positionOffsetThisUpdate);
                    p._positionStart.substract(_positionOffsetThisUpdate);
                }
                
                p._ttl -= millis;
                // Fraction of life left, 1 at spawn and 0 at death; ttl 500 of a 1000 lifespan
                // gives 0.5.
                float lifespanNormalized = (float) p._ttl / p._info.particleLifeSpan;

                double distanceX = p._position._x - p._positionStart._x;
                double distanceY = p._position._y - p._positionStart._y;
                
                double distanceScalar = p._position.distanceTo(p._positionStart);
           
                // The clamp avoids division by zero at the start point; there both distances are
                // 0, so the radial and tangential terms become 0.
                if (distanceScalar < 0.01)
                {
                    distanceScalar = 0.01;
                }

                double radialX = distanceX / distanceScalar;
                double radialY = distanceY / distanceScalar;

                double tangentialX = radialX;
                double tangentialY = radialY;

                radialX *= p._info.radialAcceleration;
                radialY *= p._info.radialAcceleration;

                // The tangent is the unit radial vector turned a quarter turn, (x, y) to (-y, x),
                // so tangentialAcceleration swings particles around their start point.
                double newY = tangentialX;
                tangentialX = -tangentialY * p._info.tangentialAcceleration;
                tangentialY = newY * p._info.tangentialAcceleration;
                // Gravity is the zero vector here, so velocity changes only by the radial and
                // tangential terms, scaled by dt in seconds.
                p._velocity._x += dt * (gravity._x + radialX + tangentialX);
                p._velocity._y += dt * (gravity._y + radialY + tangentialY);
 
                p._position.add(p._velocity.copy().scale(dt));
      

                // Linear blend from start to end scale; at 0.5 life with scales 2 and 0 the size
                // is 1.
                p._size = lifespanNormalized * p._info.startParticleScale + (1.0f - lifespanNormalized) * p._info.endParticleScale;
                

                if (p._drawableInstance != null)
                {
                    int anchorX = p._drawableInstance.getFrameSizeWidth() / 2;
                    int anchorY = p._drawableInstance.getFrameSizeHeight() / 2;

                    p._drawableInstance.setAnchorPoint( new Vector2D(anchorX, anchorY));

                    p._drawableInstance.update(millis);

                    // With an animation set, a particle dies as soon as its animation stops
                    // playing, even with ttl left.
                    if ((!_animationName.isEmpty()) && (!p._drawableInstance.isAnimationPlaying(_animationName)))
                    {
                        p._ttl = 0;
                    }
                }
                
                if (p._ttl <= 0)
                {
                    p._alive = false;
                }           
            }
            else
            {
                if (!hasCreatedThisFrame)
                {
                    try {
                        // Each particle clones the core's info so adjustForPlay varies this copy,
                        // not the shared settings.
                        p._info = (ParticleSystemCore.ParticleInfo)_core._info.clone();
                        p.adjustForPlay(_core.getDrawableCore());
                        p._drawableInstance.playAnimation(_animationName);
                        p._alive = true;
                        hasCreatedThisFrame = true;
                    } catch (CloneNotSupportedException ex) {
                        // On failure the slot stays dead and hasCreatedThisFrame stays false, so
                        // the next dead slot in this pass tries again.
                        Logger.getLogger(ParticleSystemInstance.class.getName()).log(Level.SEVERE, null, ex);
                    }
            
                }
            }
        }
        
        // The offset was applied to every live particle in this pass, so it is cleared to avoid
        // applying it again next update.
        _positionOffsetThisUpdate.zero();
    }    
}
