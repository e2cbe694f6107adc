/*
 * Loads images from URLs on background threads and keeps a soft-reference cache keyed by URL.
 * loadImage returns a cached Drawable at once while it is still held in memory. Otherwise it
 * returns null, downloads on a new thread, caches the result, and passes it with the caller's id
 * to the callback through a Handler on the calling thread.
 */
package com.pritaria.testimagecirclemain.async;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageTask {
	public interface ImageCallback {
	      public void imageLoaded(Drawable imageDrawable, int id);
	  }
	/**
	 * Synchronized because worker threads write while the calling thread reads; soft references
	 * let the garbage collector reclaim images under memory pressure, after which the URL is
	 * fetched again.
	 */
	private Map<String,SoftReference<Drawable>> imageMap = Collections.synchronizedMap(new HashMap<String,SoftReference<Drawable>>());
	  /**
	   * Must be called on a thread with a Looper, such as the main thread, since the Handler
	   * created here binds to it; id is passed back so the caller can match the image to its
	   * target.
	   */
	  public Drawable loadImage(final int id,final String imageUrl, final ImageCallback callback) {
	      if (imageMap.containsKey(imageUrl)) {
	          SoftReference<Drawable> softReference = imageMap.get(imageUrl);
	          Drawable drawable = softReference.get();
	          // An entry whose image has been reclaimed falls through to a new download.
	          if (drawable != null) {
	              return drawable;
	          }
	      }
	      final Handler handler = new Handler() {
	          public void handleMessage(Message message) {
	        	  callback.imageLoaded((Drawable) message.obj,id);
	          }
	      };
	      new Thread() {
	          @Override
	          public void run() {
	              Drawable drawable = loadImageByUrl(imageUrl);
	              // A failed download caches a reference to null, which the check above treats as
	              // a miss; the callback still runs with null.
	              imageMap.put(imageUrl, new SoftReference<Drawable>(drawable));
	              Message message = handler.obtainMessage(0, drawable);
	              handler.sendMessage(message);
	          }
	      }.start();
	    return null;
	  }
      /**
       * Returns null for a malformed URL or any error while reading.
       */
      public static Drawable loadImageByUrl(String url) {
          InputStream inputStream = null;
          Drawable drawable = null;    
          try {
              URL imageUrl = new URL(url);
              try {
            	    // The cast expects the URL's content handler to return the response body as a
            	    // stream.
            	    inputStream = (InputStream) imageUrl.getContent();
            	    drawable = Drawable.createFromStream(inputStream, "src");
            	    BitmapFactory.Options options = new BitmapFactory.Options();
            	    options.inSampleSize = 4;
            	   BitmapFactory.decodeStream(inputStream, null, options);
            	} catch(Exception e) {
            		e.printStackTrace();
            		return null;
            	} finally {
            	  // Runs on success and on failure, so the stream is closed either way.
            	  if (inputStream != null) {
            	    try {
            	      inputStream.close();
            	    } catch (IOException e) {
            	      e.printStackTrace();
            	    }
            	  }
            	}
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
          return drawable;
      }

	
	
}
