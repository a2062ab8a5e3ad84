/*
 * Map overlay that draws, on each map frame, the user's own position, one flag per entry of a
 * Position, and a destination pin. Taps and long presses go through a GestureDetector: a single
 * tap is matched against the flags' last drawn bounds and reported by index, and a long press
 * picks a destination and reports its map point. setCompanyPosition must come before drawing with
 * a Position, since it sizes the flag array. GcBitmap drops every reference, after which draw
 * paints only the base overlay.
 */
package com.torbenix.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Projection;
import com.torbenix.R;
import com.torbenix.parser.position.Position;
import com.torbenix.tool.Tool;

public class MapOverlay extends MyLocationOverlay implements OnGestureListener {

	private GeoPoint myPosition_GeoPoint = null;
	private Position position = null;
	private Bitmap myPosition_Bitmap = null,desPosition_Bitmap = null;
	private MapFlag[] flagArray = null;
	private Context context = null;
	private GestureDetector gestureScanner = null;
	private OnMapFlagClickListener mapFlagClickListener = null;
	private DestinationMapFlag destinationMapFlag = null;
	private MapView mapView = null;
	/**
	 * Zoom level seen at the last touch event, compared in onLongPress to ignore long presses that
	 * come with a zoom change.
	 */
	private int zoomSize = 0;
	/**
	 * Selects the drawing style: 0 draws plain flags, 1 to 5 draw shop flags, 2 also draws the
	 * destination pin, and any other value, including the default -1, draws no flags.
	 */
	private int mapMode = -1;
	public MapOverlay(Context context,MapView mapView) {
		super(context, mapView);
		this.context = context;
		this.mapView = mapView;
		zoomSize = mapView.getZoomLevel();
		gestureScanner = new GestureDetector(this);
		myPosition_Bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.myposition_icon);
		desPosition_Bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.composition);
	}
	/**
	 * The zoom level is recorded before the event reaches the detector, so a long press fired
	 * later compares against the level at the last touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e,MapView mapView) { 
		zoomSize = mapView.getZoomLevel();
	    return gestureScanner.onTouchEvent(e); 
	}
	public void setOnMapFlagClickListener(OnMapFlagClickListener mapFlagClickListener)
	{
		this.mapFlagClickListener = mapFlagClickListener;
	}
	/**
	 * The first flag in array order whose bounds contain the tap wins, and only its index is
	 * reported.
	 */
	private void upClick(int x,int y)
	{
		if(flagArray!=null&&mapFlagClickListener!=null)
		{
			
			for(int i = 0;i<flagArray.length;i++)
			{
				if(flagArray[i].isClick(x, y))
				{
					mapFlagClickListener.onClick(i);
					return;
				}
			}
		}
	}
	public void setMode(int mapMode)
	{
		this.mapMode = mapMode;
	}

	/**
	 * Every step checks for null first, so repeated calls do nothing; afterwards the position, own
	 * point and destination are null, so draw skips all custom drawing.
	 */
	public void GcBitmap()
	{
		if(flagArray!=null)
		{
			for(int i = 0;  i < flagArray.length ; ++i )
			{
				if(flagArray[i]!=null)
				{
					flagArray[i].gcBitmap();
				}
				flagArray[i] = null;
				
				
			}
		}
		flagArray = null;
		if(myPosition_Bitmap!=null)
		{
			myPosition_Bitmap.recycle();
		}
		myPosition_Bitmap = null;
		if(desPosition_Bitmap!=null)
		{
			desPosition_Bitmap.recycle();
		}
		desPosition_Bitmap = null;
		myPosition_GeoPoint = null;
		position = null;
		mapFlagClickListener = null;
		context = null;
		destinationMapFlag = null;
		mapView = null;
		
	}
	public void setMyPosition(GeoPoint myPosition)
	{
		this.myPosition_GeoPoint = myPosition;
	}
	/**
	 * The array length comes from the longitude list; the latitude list, and the name list when it
	 * is used, must have at least as many entries.
	 */
	public void setCompanyPosition(Position position)
	{
		this.position = position;
		flagArray = new MapFlag[position.getLongitudeArray().size()];
	}
	/**
	 * Own position is painted first and the destination pin last, so the pin sits above any flag
	 * at the same spot.
	 */
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		Projection projection = mapView.getProjection();
		drawMyPosition(canvas, projection);
		drawShopPosition(canvas, projection);
		drawDesPosition(canvas, projection);
	
		return super.draw(canvas, mapView, shadow, when);
	}
	private void drawDesPosition(Canvas canvas,Projection projection)
	{
		if(mapMode==2)
		{
			if(destinationMapFlag!=null)
			{
				Point point = new Point(); 
				projection.toPixels(destinationMapFlag.getGeoPoint(), point); 
				Paint paint = new Paint();
				
				
				// The pin is anchored at its bottom centre, so its lower tip marks the point;
				// drawMyPosition places its icon the same way.
				canvas.drawBitmap(desPosition_Bitmap, point.x-desPosition_Bitmap.getWidth()/2, point.y-desPosition_Bitmap.getHeight(), paint); 
			}
	
		}
	}
	private void drawShopPosition(Canvas canvas,Projection projection)
	{
		if(position != null)
		{
			// Flags are rebuilt on every frame, so a tap is tested against bounds from the most
			// recent draw. In modes outside 0 to 5 the new flags are never drawn, keep empty
			// bounds and cannot be tapped.
			for(int i = 0; i < flagArray.length; i ++)
			{
				flagArray[i] = new MapFlag(context);
				// set the flag text when names are available
				if(!position.getNameArray().isEmpty())
				{
					String showName = (String)position.getNameArray().get(i);
					flagArray[i].setText(showName);
				}
				
				GeoPoint geo = Tool.StringToGeoPoint(
						(String) position.getLatitudeArray().get(i), 
						(String) position.getLongitudeArray().get(i));

				
				// No default case: modes outside 0 to 5 leave the flag undrawn.
				switch(mapMode)
				{
				case 0:
					drawSingle(canvas, projection, i, geo);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					drawShop(canvas, projection, i, geo);
					break;
				}
			}
		}
	}
	private void drawShop(Canvas canvas,Projection projection,int i,GeoPoint geo)
	{
		
		if(geo!=null)
		{
			
				
		
		// In modes 2 and 5 an unnamed first entry is not drawn; in the other shop modes the same
		// entry is shown with the search icon instead.
		if(( ( 2 ==  mapMode&&Tool.isNull((String)position.getNameArray().get(i))&& i ==0) )||
				( 5 == mapMode&&Tool.isNull((String)position.getNameArray().get(i))&& i ==0) )
		{
			return;
		}
		
		// Only index 0 with an empty name uses the search icon; every other entry keeps the normal
		// marker.
		if(Tool.isNull((String)position.getNameArray().get(i))&&i==0)
		{
			flagArray[i].setIsSearchMapTip(true);
		}
		else
		{
			flagArray[i].setIsSearchMapTip(false);
		}
		Point point = new Point(); 
		projection.toPixels(geo, point); 
		Paint paint = new Paint();
		
		flagArray[i].draw(canvas,point.x, point.y, paint);
		}
	}
	private void drawSingle(Canvas canvas,Projection projection,int i,GeoPoint geo)
	{
		if(geo!=null)
		{
			Point point = new Point(); 
			projection.toPixels(geo, point); 
			Paint paint = new Paint();
			flagArray[i].draw(canvas,point.x, point.y, paint);
		}
	}
	private void drawMyPosition(Canvas canvas,Projection projection)
	{
		if(myPosition_GeoPoint != null)
		{
			Point point = new Point(); 
			projection.toPixels(myPosition_GeoPoint, point); 
			Paint paint = new Paint();
			canvas.drawBitmap(myPosition_Bitmap, point.x-myPosition_Bitmap.getWidth()/2, point.y-myPosition_Bitmap.getHeight(), paint); 
		}
	}
	
    public boolean onDown(MotionEvent e) { 
        return false; 
        } 
    public boolean onFling(MotionEvent e1, MotionEvent e2, 
                float velocityX, float velocityY) { 

        return false; 
     } 
    public void onLongPress(MotionEvent e) { 
    	if(mapView==null)
    	{
    		return;
    	}
    	// A long press after a zoom change since the last touch is ignored.
    	if(zoomSize!=mapView.getZoomLevel())
    	{
    		return;
    	}

    	if(destinationMapFlag == null)
    	{
    		destinationMapFlag = new DestinationMapFlag(context);
    	}
		Projection projection = mapView.getProjection();
		GeoPoint loc = projection.fromPixels((int)e.getX(),(int)e.getY() ); 
		destinationMapFlag.setGeoPoint(loc);
		mapView.getController().animateTo(loc); 
		if(mapFlagClickListener!=null)
		{
			mapFlagClickListener.onLongPress(loc);
		}
    	
    	
    } 

	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
	            float distanceX, float distanceY) { 
		
		return false; 
	} 
	    public void onShowPress(MotionEvent e) { 
	    } 
	    /**
	     * Returning false leaves the tap unconsumed by the detector.
	     */
	    public boolean onSingleTapUp(MotionEvent e) { 
	        upClick((int)e.getX(),(int)e.getY());
		    return false; 
	        } 
	}
