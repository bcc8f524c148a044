package com.alnovel.coloruplite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

	private static String tag = BitmapUtils.class.getSimpleName();
	
	

    /**
     * Decodes the given image file subsampled so that it roughly fits within 
     * maxDimension.
     * @param f
     * @param maxDimension
     * @param powerOf2
     * @return
     */
	public static Bitmap fitImageFileWithinP(File f, int maxDimension, boolean powerOf2){
		return fitImageFileWithinP(f.getAbsolutePath(), maxDimension, powerOf2);
	}
	
	
    /**
     * Decodes the image at the given path with a sample size derived from its 
     * largest side and maxDimension, and returns it. Trades quality for speed 
     * by subsampling while decoding. Returns null if the file doesn't exist or 
     * can't be read.
     * 
     * @param path
     * @param maxDimension
     * @param powerOf2 if true, rounds the sample size up so the result is not 
     *                 larger than maxDimension
     * @return
     */
	public static Bitmap fitImageFileWithinP(String path, int maxDimension, boolean powerOf2){
    	
		File f = new File(path);
    	
    	Bitmap imageBitmap = null;
		if(f.exists() && f.canRead()) {
			
			//options to just get the meta data into the BitmapFactory.Options object
			//puts very low memory load on the system
			BitmapFactory.Options onlyMetaDataOpts = new BitmapFactory.Options();
			onlyMetaDataOpts.inJustDecodeBounds = true;
            onlyMetaDataOpts.inTempStorage = new byte[16 * 1024];
			// The return value is ignored; with inJustDecodeBounds only outWidth and outHeight are
			// filled.
			BitmapFactory.decodeFile(path, onlyMetaDataOpts);
			int w = onlyMetaDataOpts.outWidth;
			int h = onlyMetaDataOpts.outHeight;
			
			int largestSide = (w >= h) ? w : h;
			// maxDimension must be positive or this divides by zero. Example: a 1000 px side with
			// 480 gives sample 2 and remainder 40.
			int sample = largestSide/maxDimension;
			int remainder = largestSide%maxDimension;
			// Rounding up turns the example's 2 into 3, since a sample of 2 would still leave a
			// 500 px side. Exact multiples and images already within bounds are not bumped. A
			// sample of 0 for small images is treated by the decoder as 1.
			if(powerOf2 && (largestSide > maxDimension) && (remainder != 0)) sample++;
			
			BitmapFactory.Options samplingOpts = new BitmapFactory.Options();
            samplingOpts.inTempStorage = new byte[16 * 1024];
			samplingOpts.inSampleSize = sample;
			imageBitmap = BitmapFactory.decodeFile(path, samplingOpts);

		}

		return imageBitmap;
	}
	
	
    /**
     * Scales the input bitmap down so that its smaller side equals 
     * maxDimension. Returns the input unchanged if its smaller side is 
     * already no larger than maxDimension.
     * 
     * @param input
     * @param maxDimension
     * @return
     */
    public static Bitmap fitWithoutP(Bitmap input, int maxDimension){
    	
    	// check if rescaling is needed
    	int inH = input.getHeight();
    	int inW = input.getWidth();
    	int smaller = (inH < inW) ? inH : inW;
    	if(smaller <= maxDimension) return input;
    	
    	// Only the smaller side is bounded, so the larger side can still exceed maxDimension.
    	// Example: 1200x800 with 480 gives ratio 0.6 and a 720x480 result.
    	float ratio = maxDimension/(float)smaller;
    	// The cast truncates, so a side can come out one pixel short of the exact ratio.
    	int resultH = (int) (inH * ratio);
    	int resultW = (int) (inW * ratio);
    	
    	
    	return Bitmap.createScaledBitmap(input, resultW, resultH, true);
    }
	
}
