/*
 * Decodes an image from the app assets into an ARGB_8888 bitmap without dithering, reading through
 * the AssetManager of ResourcesUtils.getResources2(). It returns null when the asset cannot be
 * opened or decoded. Its log calls go to Logger, whose methods have empty bodies.
 */
package com.renvozo.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvozo.camera.util.ResourcesUtils;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader
{
	public static Bitmap loadAssetBitmap( Context activity ,String path)
	{
 	
		Bitmap btmp = null;
		Logger.logInfo("lier", "BitmapUtil--->load Bitmap from assetspath:"+"assets/"+path);
		AssetManager asm = ResourcesUtils.getResources2().getAssets();
		InputStream in;
		try
		{
			in = asm.open(path);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inDither = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			btmp = BitmapFactory.decodeStream(in, null, opt);
			in.close();
		}
		catch (IOException e)
		{
			Logger.logError("lier", "BitmapUtil--->load from assets error");
		}
		if(btmp!=null)
		{
			Logger.logInfo("lier", "BitmapUtil--->Bitmap "+btmp.getWidth()+"*"+btmp.getHeight());
		}else{
			Logger.logError("lier", "BitmapUtil--->Bitmap is null");
		}
		Logger.logInfo("lier", "BitmapUtil--->load bitmap success");
		return btmp;
	}
}
