package es.telvatec.ld35.logic.entity;

/**
 * Marks where the player appears. Its position comes from setup, so update has nothing to do.
 */
public class PlayerSpawnPoint extends IPointEntity {
    @Override
    public void update(int dt) {
        // Add code here if something is supposed to happen with this entity
    }
}
