/*
 * Static bitmap slots shared by the screens: loaders fill them on a worker thread before starting
 * the editor, and freeMemory empties them first.
 */
package com.alnovel.coloruplite;

import android.graphics.Bitmap;

public class DataHolder {

  private static final String tag = DataHolder.class.getSimpleName();
  
  public static Bitmap resultBitmap;
  public static Bitmap fullBlackAndWhiteBitmap;
  public static Bitmap fullColoredBitmap;
  

  /**
   * Recycles and clears the result, black and white and colored bitmaps,
   * ignoring any errors.
   */
  public static void freeMemory(){
      // Each slot has its own try, so a throw from one recycle still lets the other slots be
      // cleared; that throw skips only its own slot's null assignment.
      try{
          if(resultBitmap != null)
              resultBitmap.recycle();
          resultBitmap = null;
      }
      catch(Exception e){
          
      }
      try{
          if(fullBlackAndWhiteBitmap != null)
              fullBlackAndWhiteBitmap.recycle();
          fullBlackAndWhiteBitmap = null;
      }
      catch(Exception e){
          
      }
      try{
          if(fullColoredBitmap != null)
              fullColoredBitmap.recycle();
          fullColoredBitmap = null;
      }
      catch(Exception e){
          
      }
  }
}
