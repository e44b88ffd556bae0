package unnamed;

/**
 * A base screen that takes the canvas and its size from the controller and
 * starts an animation ticker.
 */
public abstract class BaseCanvasScreen {
   public MainController app;
   public GameCanvas screen;
   public Ticker animator;
   public int width, height;


   /**
    * The ticker is started and given this object from inside the constructor, before any subclass
    * constructor body has run.
    */
   public BaseCanvasScreen (MainController manager) {
      app = manager;
      screen = manager.getCanvas();
      width = screen.getWidth();
      height = screen.getHeight();

      // create and start animation player
      startAnimation();
   }

   // method overridden by extending classes
   public void handleEvent (Sprite sprite) {}

   /**
    * Clears the canvas sprites, then requests garbage collection.
    */
   public void release () {
      screen.clearSprites();
      System.gc();
   }

////////////////////// Private helper methods

   private void startAnimation () {
      animator = new Ticker(screen);
      animator.start();
      animator.setListener(this);
      animator.setInterval(500);
   }
}
