/*
 * Collision categories as bit flags (1, 2, 4), plus the category each of players, enemies and
 * hitboxes collides with.
 */
package es.telvatec.ld35.logic.map;

public class MapCollisionConstants {

	// Collision types
	public static final byte TYPE_GROUND 		= 1;
	public static final byte TYPE_CHARACTER	= 2;
	public static final byte TYPE_HITBOX 		= 4;
	
	// Collides with...
	public static final byte COLLISION_PLAYER = TYPE_GROUND;
	public static final byte COLLISION_ENEMY = TYPE_GROUND;
	
	// Collides with...
	public static final byte COLLISION_HITBOX = TYPE_CHARACTER;
}
