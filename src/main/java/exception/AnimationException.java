package exception;

/**
 * Logged when an animation is asked for by a name that was never loaded.
 */
public class AnimationException extends Exception {

  public AnimationException() {
    super();
  }
}
