package app.mac;

import app.ui.AppController;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

public class MacLifecycleListener extends ApplicationAdapter
{
  private static MacLifecycleListener instance;
  private static Application application;
  private AppController controller;

  public MacLifecycleListener(AppController controller)
  {
    this.controller = controller;
  }

  public void handleAbout(ApplicationEvent event)
  {
    // Marking the event handled stops the default about box from showing alongside the
    // controller's own.
    event.setHandled(true);
    this.controller.showAbout();
  }

  public void handleQuit(ApplicationEvent event)
  {
    // Marking the event as handled lets the quit go ahead
    if (this.controller != null)
    {
      // With no controller the event stays unhandled, so the quit is refused.
      event.setHandled(true);
    }
  }

  // The listener is created only once; later controllers are not used
  public static void installListener(AppController controller)
  {
    if (application == null)
      application = new Application();
    if (instance == null)
      instance = new MacLifecycleListener(controller);
    // Every call registers the same instance again, so repeated calls can attach it more than
    // once; the first controller passed stays in use.
    application.addApplicationListener(instance);
  }
}
