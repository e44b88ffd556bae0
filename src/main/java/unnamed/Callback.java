package unnamed;

/**
 * Receives a result for a sprite.
 */
public interface Callback {
   /**
    * Delivers an int command together with the sprite it concerns.
    */
   public void onResult(Sprite sprite, int command);
}
