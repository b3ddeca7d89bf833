package app.ui;

import app.ui.widget.WatermarkPageEvent;
import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * Writes the web address and the unregistered-version notice
 * at the top and at the bottom of a page.
 */
public class WatermarkPanel extends WatermarkPageEvent{
 
  /**
   * Loaded once per class; a missing bundle fails class initialisation rather than construction.
   */
  private final static ResourceBundle bundle = ResourceBundle.getBundle("resources/doc");
 
  
  PdfPTable  topRow;
  PdfPTable  bottomRow;
  PdfPCell topRowCell;
  PdfPCell bottomRowCell;
  
  Color blueColor   = new Color(0,0,255);
  Color redColor   = new Color(255,0,0);
  
  Font blueFont     = new Font(Font.HELVETICA,20,Font.NORMAL,blueColor);
  Font redFont     = new Font(Font.HELVETICA,14,Font.NORMAL,redColor);
  
  String websiteUrl = bundle.getString("www");  
  String watermarkText = bundle.getString("wm");
  Phrase websiteLabel;
  Phrase watermarkLabel;
  
  public WatermarkPanel(){
    
    topRow        = new PdfPTable(3);
    bottomRow     = new PdfPTable(3);
    topRowCell  = topRow.getDefaultCell();
    bottomRowCell = bottomRow.getDefaultCell();
    
    // A missing or empty bundle value falls back to a built-in text, so the label never gets an
    // empty string.
    if(websiteUrl==null || websiteUrl.length()==0 )
        websiteUrl="www.docsuite.example";  
    websiteLabel = new Phrase(websiteUrl,blueFont);      
    
    if(watermarkText==null || watermarkText.length()==0)
        watermarkText="This will be removed in registered Program";   
    watermarkLabel  = new Phrase(watermarkText, redFont);    
  }
  
  public void  paintWatermark(PdfWriter writer,Document document,PdfTemplate template) {
      try {
        // The last page's rows are dropped, so each page gets one top and one bottom row.
        topRow.deleteBodyRows();
        bottomRow.deleteBodyRows();
  
        PdfContentByte canvas = writer.getDirectContent();    
        Rectangle  page = document.getPageSize();
      
        // The vertical offset here matches the one passed when the top row is drawn below.
        canvas.addTemplate(template,1,0,0,1,document.leftMargin(),page.getTop()-document.topMargin()+ topRow.getTotalHeight());
      
        // Both default cells lose their border on every paint, so each page starts from the same state.
        topRowCell.setBorder(Rectangle.NO_BORDER);
        bottomRowCell.setBorder(Rectangle.NO_BORDER);  

        // top row: address, notice, address
        topRow.addCell(websiteLabel);    
        topRow.addCell(watermarkLabel);
        topRow.addCell(websiteLabel);       
        // The row width is the page width less the left and right margins.
        topRow.setTotalWidth(page.getWidth()-document.leftMargin()-document.rightMargin());

        topRow.writeSelectedRows(0,-1,document.leftMargin(), page.getTop()-document.topMargin()+ topRow.getTotalHeight(),canvas);
            
        // bottom row: address, notice, address
        bottomRow.addCell(websiteLabel);    
        bottomRow.addCell(watermarkLabel);    
        bottomRow.addCell(websiteLabel);   
        bottomRow.setTotalWidth(page.getWidth()-document.leftMargin()-document.rightMargin());

        // The bottom row reuses the same left offset but takes its vertical position from
        // the bottom margin.
        bottomRow.writeSelectedRows(0,-1,document.leftMargin(), document.bottomMargin(),canvas);
      
      } catch (Exception ex ) {
        // Every failure, checked or not, leaves this method as ExceptionConverter.
        throw new ExceptionConverter(ex);
      }
    
  }


}
