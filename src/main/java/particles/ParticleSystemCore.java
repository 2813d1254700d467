package particles;

import sprites.DrawableCore;

/**
 * Describes a particle system: the sprite each particle draws and the ParticleInfo that every
 * particle clones when it spawns.
 */
public class ParticleSystemCore
{
    /**
     * Values and their variances. Angles are in degrees and the life span in milliseconds.
     */
    public static class ParticleInfo implements Cloneable
    {
        public int maxParticles;
        public boolean useGlobalCoordinates;

        public double sourcePositionVarianceX;
        public double sourcePositionVarianceY;

        public double emitterAngle;
        public double emitterAngleVariance;

        public double speed;
        public double speedVariance;

        public float[] startColor = {1.0f, 1.0f, 1.0f, 1.0f};

        public int particleLifeSpan;
        public int particleLifeSpanVariance;

        public float startParticleScale = 1.0f;
        public float endParticleScale = 1.0f;

        public double radialAcceleration;
        public double tangentialAcceleration;

        /**
         * Picks this particle's angle, speed and life span within plus or minus their variances.
         */
        public void adjustForPlay()
        {
            emitterAngle += vary(emitterAngleVariance);
            speed += vary(speedVariance);
            particleLifeSpan += (int) vary(particleLifeSpanVariance);
        }

        // Uniform in [-variance, +variance]
        private static double vary(double variance)
        {
            return (2.0 * Math.random() * variance) - variance;
        }

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return super.clone();
        }
    }

    ParticleInfo _info = new ParticleInfo();
    private DrawableCore _drawableCore;

    public ParticleSystemCore(DrawableCore drawableCore)
    {
        _drawableCore = drawableCore;
    }

    public ParticleInfo getInfo()
    {
        return _info;
    }

    public DrawableCore getDrawableCore()
    {
        return _drawableCore;
    }
}
