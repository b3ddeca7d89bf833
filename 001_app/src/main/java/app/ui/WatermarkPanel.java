package app.ui;

import app.ui.widget.ay;
import app.ui.widget.bk;
import app.ui.widget.cb;
import app.ui.widget.cd;
import app.ui.widget.dj;
import app.ui.widget.u;
import a.a.a.ad;
import a.a.a.ah;
import a.a.a.an;
import a.a.a.ap;
import a.a.a.v;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * Writes the web address and the unregistered-version notice
 * at the top and at the bottom of a page.
 */
public class WatermarkPanel extends u{
 
  /**
   * Loaded once per class; a missing bundle fails class initialisation rather than construction.
   */
  private final static ResourceBundle bundle = ResourceBundle.getBundle("resources/doc");
 
  
  dj  topRuler;
  dj  bottomRuler;
  cb topRulerCursor;
  cb bottomRulerCursor;
  
  Color blueColor   = new Color(0,0,255);
  Color redColor   = new Color(255,0,0);
  
  an blueFont     = new an(1,20,0,blueColor);
  an redFont     = new an(1,14,0,redColor);
  
  String websiteUrl = bundle.getString("www");  
  String watermarkText = bundle.getString("wm");
  ap websiteLabel;
  ap watermarkLabel;
  
  public WatermarkPanel(){
    
    topRuler        = new dj(3);
    bottomRuler     = new dj(3);
    topRulerCursor  = topRuler.E();
    bottomRulerCursor = bottomRuler.E();
    
    // A missing or empty bundle value falls back to a built-in text, so the label never gets an
    // empty string.
    if(websiteUrl==null || websiteUrl.length()==0 )
        websiteUrl="www.docsuite.example";  
    websiteLabel = new ap(websiteUrl,blueFont);      
    
    if(watermarkText==null || watermarkText.length()==0)
        watermarkText="This will be removed in registered Program";   
    watermarkLabel  = new ap(watermarkText, redFont);    
  }
  
  public void  paintWatermark(ay map,ah descr,bk painter) {
      try {
        // The last page's rows are dropped, so each page gets one top and one bottom row.
        topRuler.deleteBodyRows();
        bottomRuler.deleteBodyRows();
  
        cd cw = map.ag();    
        v  area = descr.k();
      
        // The vertical offset here matches the one passed when the top row is drawn below.
        cw.a(painter,1,0,0,1,descr.goto_(),area.aj()-descr.i()+ topRuler.Y());
      
        // Both cursors go back to 0 on every paint, so each page starts from the same state.
        topRulerCursor.e(0);
        bottomRulerCursor.e(0);  

        // top row: address, notice, address
        topRuler.a(websiteLabel);    
        topRuler.a(watermarkLabel);
        topRuler.a(websiteLabel);       
        // The row width is the area width less the left and right page values.
        topRuler.c((area.as()-descr.goto_()-descr.long_()));

        topRuler.a(0,-1,descr.goto_(), area.aj()-descr.i()+ topRuler.Y(),cw);
            
        // bottom row: address, notice, address
        bottomRuler.a(websiteLabel);    
        bottomRuler.a(watermarkLabel);    
        bottomRuler.a(websiteLabel);   
        bottomRuler.c((area.as()-descr.goto_()-descr.long_()));

        // The bottom row reuses the same left offset but takes its vertical position from
        // descr.c().
        bottomRuler.a(0,-1,descr.goto_(), descr.c(),cw);
      
      } catch (Exception ex ) {
        // Every failure, checked or not, leaves this method as ad.
        throw new ad(ex);
      }
    
  }


}
