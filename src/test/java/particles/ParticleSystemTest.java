/*
 * Checks that a ParticleSystemInstance built from a ParticleSystemCore spawns particles one per
 * update up to its maximum. Its particles move by speed and angle and die at the end of their life
 * span. They draw centred on their frame through a Screen's render into a 100x100 image.
 */
package particles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import engine.screens.Screen;
import engine.screens.ScreenManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import sprites.DrawableCore;

class ParticleSystemTest {

    /**
     * Counts live particles; empty slots in the particle array are skipped.
     */
    private static int alive(ParticleSystemInstance system) {
        int count = 0;
        for (ParticleSystemInstance.Particle p : system._particles) {
            count += (p != null && p._alive) ? 1 : 0;
        }
        return count;
    }

    /**
     * An opaque white texture of the given size set up as the sprite's only frame, so any white
     * pixel in the output is a particle.
     */
    private static DrawableCore whiteSprite(int width, int height) {
        BufferedImage texture = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = texture.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        DrawableCore sprite = new DrawableCore();
        sprite.setTexture(texture);
        sprite.setProps(width, height, width, height);
        return sprite;
    }

    /**
     * Draws the system into a 100x100 screen, as a Screen's render() does.
     */
    private static BufferedImage draw(final ParticleSystemInstance system) {
        // The screen size is fixed at 100 so the 100x100 image maps one to one; the zero offset
        // leaves positions unshifted.
        ScreenManager.getInstance().setScreenSize(100, 100);
        Screen screen = new Screen() {
            public boolean init() { return true; }
            public void destroy() { }
            public void update(int dt) { }
            public void render() {
                system.render(new double[]{0, 0});
            }
        };
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        screen.paintComponent(image.getGraphics());
        return image;
    }

    @Test
    void particlesSpawnMoveDieAndAreDrawn() {
        ParticleSystemCore core = new ParticleSystemCore(whiteSprite(4, 4));
        core.getInfo().maxParticles = 3;
        core.getInfo().speed = 50;
        core.getInfo().emitterAngle = 90;
        core.getInfo().particleLifeSpan = 1000;
        final ParticleSystemInstance system = new ParticleSystemInstance(core);
        // Start is called after positioning, before any update spawns.
        system.setPosition(50, 20);
        system.Start();

        // One spawn per update, up to maxParticles.
        for (int i = 1; i <= 4; i++) {
            system.update(100);
            assertEquals(Math.min(i, 3), alive(system));
        }

        // The first one has moved for three updates at 50 per second, straight down at 90 degrees.
        ParticleSystemInstance.Particle first = system._particles[0];
        assertEquals(0, first._position._x, 1e-6);
        assertEquals(15, first._position._y, 1e-6);

        // Its life span of one second ends at its tenth update.
        for (int i = 0; i < 7; i++) {
            system.update(100);
        }
        // After ten 100 ms updates its 1000 ms life is used up.
        assertFalse(first._alive);

        // The later particles still live, so column 50 below the emitter shows white.
        BufferedImage image = draw(system);
        int white = 0;
        for (int y = 0; y < 100; y++) {
            white += image.getRGB(50, y) == Color.WHITE.getRGB() ? 1 : 0;
        }
        assertTrue(white > 0);
    }

    @Test
    void aParticleIsAnchoredAtTheCentreOfItsFrame() {
        // An 8x2 frame with a one-particle limit; speed is left at its default.
        ParticleSystemCore core = new ParticleSystemCore(whiteSprite(8, 2));
        core.getInfo().maxParticles = 1;
        core.getInfo().particleLifeSpan = 1000;
        ParticleSystemInstance system = new ParticleSystemInstance(core);
        system.setPosition(50, 30);
        system.Start();
        // The first update spawns the particle, the second anchors it.
        system.update(100);
        system.update(100);

        BufferedImage image = draw(system);
        List<Integer> rows = new ArrayList<Integer>();
        for (int y = 0; y < 100; y++) {
            if (image.getRGB(50, y) == Color.WHITE.getRGB()) {
                rows.add(y);
            }
        }
        // A 2-pixel-high frame centred on y = 30 covers rows 29 and 30; column 50 falls inside its
        // 46 to 54 span.
        assertEquals(Arrays.asList(29, 30), rows);
    }
}
