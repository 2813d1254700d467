/*
 * Loads the "menu" and "game" groups through ResourceLoader and checks that their sprites,
 * animations and sounds reached the sprite, animation and sound managers. A group name with
 * nothing to load returns false.
 */
package utils.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import animation.AnimationManager;

import org.junit.jupiter.api.Test;

import sound.SoundManager;

import sprites.SpriteManager;

class ResourceLoaderTest {

    @Test
    void groupsLoadTheirSpritesAnimationsAndSounds() {
        assertTrue(ResourceLoader.getInstance().initGroup("menu"));
        assertTrue(ResourceLoader.getInstance().initGroup("game"));
        assertFalse(ResourceLoader.getInstance().initGroup("none"));

        assertEquals(800, SpriteManager.getInstance().getSpriteCore("mainMenuScreen").getSpriteWidth());
        assertEquals(24, SpriteManager.getInstance().getSpriteCore("player").getFrameSizeWidth());
        assertNotNull(AnimationManager.getInstance().getAnimationCore("player", "move"));
        // Loading a stream does not start playing it.
        assertFalse(SoundManager.getInstance().isPlayingStream("levelAmb"));
        // Both samples are known, so playing them does not throw.
        SoundManager.getInstance().playSample("blip");
        SoundManager.getInstance().playSample("alarm");
    }
}
