/*
 * Wraps a list of nearby photo entries and derives summaries from its first entry: creation date,
 * distance and a rounded distance. It can also join the photo ids of all entries into one
 * comma-separated string. The database-query id string, query distance and local flag are stored
 * separately as given, and nothing derives them from the list.
 */
package com.renvozo.meipai.bean.nearby;

import com.renvozo.meipai.bean.BaseBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NearbyPhotosCombinedBean extends BaseBean {

	private ArrayList<NearbyPhotosBean> nearby_photos;
	
	private String db_query_nearby_photos_ids;
	
	private float db_query_distance;
	
	private boolean isLocal = false;

	public float getDb_query_distance() {
		return db_query_distance;
	}
	
	public String getDb_query_nearby_photos_ids() {
		return db_query_nearby_photos_ids;
	}
	
	/**
	 * Returns the first entry's photo date. It gives an empty string when the list is null or
	 * empty or the date is null.
	 */
	public String getNearbyPhotosCreateAt(){
		if(nearby_photos != null)
			if(nearby_photos != null && nearby_photos.size() > 0)
			{
				String date= nearby_photos.get(0).getPhoto().getCreated_at();
				if(date!=null)
				{
					return date;
				}
			}
			else
			{
				return "";
			}
		return "";
	}
	
	/**
	 * Reads only the first entry and returns 0 for a null or empty list.
	 */
	public float getNearbyPhotosDistance(){
		if(nearby_photos != null)
			if(nearby_photos != null && nearby_photos.size() > 0)
				return nearby_photos.get(0).getDistance();
			else
				return 0;
		else
			return 0;
	}
	
	/**
	 * Takes the first entry's distance, multiplies it by 1000 and truncates to int. Exactly 0
	 * stays 0, results under 100 become 100, and the rest round half-up to the nearest 10 through
	 * setScale(-1). For example, 0.05 gives 50 and then 100, and a scaled 1234 becomes 1230 while
	 * 1235 becomes 1240.
	 */
	public int getNearbyPhotosDistance2Int()
	{
		int distance=0;
		
		if(nearby_photos != null)
			if(nearby_photos != null && nearby_photos.size() > 0)
			{
				
				if(nearby_photos.get(0).getDistance()==0)
				{
					distance=0;
				}
				else
				{
					distance=(int)(nearby_photos.get(0).getDistance()*1000);
					if(distance<100)
						distance=100;
				    else
				    	distance=new BigDecimal(distance).setScale(-1, BigDecimal.ROUND_HALF_UP).intValue();
						
				}
				
			}
		
		return distance;
		
	}
	
	
	/**
	 * Appends the photo id of each non-null entry with a comma and then drops the final comma, so
	 * ids 12 and 34 give "12,34". A null or empty list gives null, and a list holding only null
	 * entries gives an empty string.
	 */
	public String getNearbyPhotosIDs(){
		if(nearby_photos != null)
			if(nearby_photos != null && nearby_photos.size() != 0)
			{
				StringBuilder ids = new StringBuilder();
				
				for(NearbyPhotosBean photo : nearby_photos){
					if(photo != null)
						ids.append(photo.getPhoto().getId()).append(",");
				}
				if(ids.length()>0)
					ids.deleteCharAt(ids.length()-1); //deleting the last ","
				return ids.toString();
			}
			else
				return null;
		else
			return null;
	}

	public ArrayList<NearbyPhotosBean> getNearby_photos() {
		return nearby_photos;
	}
	
	public boolean isLocal() {
		return isLocal;
	}

	public void setDb_query_distance(float db_query_distance) {
		this.db_query_distance = db_query_distance;
	}

	public void setDb_query_nearby_photos_ids(String db_query_nearby_photos_ids) {
		this.db_query_nearby_photos_ids = db_query_nearby_photos_ids;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setNearby_photos(ArrayList<NearbyPhotosBean> nearby_photos) {
		this.nearby_photos = nearby_photos;
	}
	
}
