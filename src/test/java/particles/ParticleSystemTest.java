package particles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import engine.screens.Screen;
import engine.screens.ScreenManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import sprites.DrawableCore;

class ParticleSystemTest {

    private static int alive(ParticleSystemInstance system) {
        int count = 0;
        for (ParticleSystemInstance.Particle p : system._particles) {
            count += (p != null && p._alive) ? 1 : 0;
        }
        return count;
    }

    @Test
    void particlesSpawnMoveDieAndAreDrawn() {
        BufferedImage texture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        Graphics g = texture.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 4, 4);
        DrawableCore spark = new DrawableCore();
        spark.setTexture(texture);
        spark.setProps(4, 4, 4, 4);

        ParticleSystemCore core = new ParticleSystemCore(spark);
        core.getInfo().maxParticles = 3;
        core.getInfo().speed = 50;
        core.getInfo().emitterAngle = 90;
        core.getInfo().particleLifeSpan = 1000;
        final ParticleSystemInstance system = new ParticleSystemInstance(core);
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
        assertFalse(first._alive);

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
        int white = 0;
        for (int y = 0; y < 100; y++) {
            white += image.getRGB(50, y) == Color.WHITE.getRGB() ? 1 : 0;
        }
        assertTrue(white > 0);
    }
}
