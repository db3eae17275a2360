/*
 * Draws a rounded traffic bar for a route: coloured segments by traffic level, a grey overlay over
 * the travelled share, and a car icon at the current position. It takes data from two sources.
 * colors() supplies triples of (level, fromIndex, toIndex) over a route length, which are turned
 * into index counts and drawn by drawSegments. onUpdateTraffic supplies per-item distances and
 * sets hasLiveTraffic, so onDraw switches to drawDistanceSegments until colors() is called again.
 * onUpdateNavigationData turns the remaining distance into carProgress against the summed item
 * distances. With horizontal true, the bar's length runs along its height and fills from the
 * bottom up; otherwise it fills left to right. The size, border and direction setters only store
 * values and do not request a redraw.
 */
package com.tencent.map.ui;

import navi.util.BitmapLoader;
import navi.util.BitmapUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.map.navi.INaviView;
import com.tencent.map.navi.data.GuidedLaneInfo;
import com.tencent.map.navi.data.NavigationData;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 沿路况条
 */
public class TrafficColorBar extends View implements INaviView {
	/**
	 * Scaled to carWidth by carHeight. It is rebuilt from the asset, not rescaled, by setCarIcon
	 * and isDefaultCarIcon.
	 */
	private Bitmap carBitmap;
	private RectF backgroundRect;
	private Paint segmentPaint;
	private Paint bitmapPaint;
	private Paint backgroundPaint;
	private Paint passedPaint;
	/**
	 * The travelled share of the route, where 0 is the start of the bar. It is read by both
	 * drawPassedOverlay and drawCar, so the overlay edge and the car centre stay together.
	 */
	protected double carProgress;
	/**
	 * ARGB defaults per traffic level, which setTrafficColor can replace. passedPaint copies
	 * unknownColor only once, in initView.
	 */
	private int slowColor = 0xfff5cc00;
	private int smoothColor = 0xff00cc66;
	private int congestedColor = 0xfff24854;
	private int severeColor = 0xff4e8cff;
	private int blockedColor = 0xff992529;
	private int unknownColor = 0xffc2c2c2;
	/**
	 * Parallel arrays built by updateSegments. The lengths are index counts, scaled against
	 * routeLength when drawn.
	 */
	private int[] segmentLengths = new int[0];
	private int[] segmentColors = new int[0];
	private Path clipPath;
	/**
	 * Chooses the distance-based drawing path, which onUpdateTraffic sets, over the index-based
	 * path, which colors() restores.
	 */
	private boolean hasLiveTraffic;

	/**
	 * The sum of item distances from the last onUpdateTraffic. While it is 0,
	 * onUpdateNavigationData leaves carProgress unchanged.
	 */
	private double totalDistance;
	/**
	 * Parallel with trafficLevels and null until the first onUpdateTraffic. They are only drawn
	 * once hasLiveTraffic is set, which happens together with their assignment.
	 */
	private int[] segmentDistances;
	private int[] trafficLevels;
	/**
	 * Only affects where the car sits when horizontal is false.
	 */
	protected boolean carAtStart = false;

	private ArrayList<Integer> trafficData;
	private int pendingLength;

	private boolean useDefaultCarIcon = true;
	/**
	 * True while onDraw runs; onUpdateNavigationData skips invalidate while it is set.
	 */
	private boolean drawing = false;
	/**
	 * The denominator used by drawSegments. It is copied from pendingLength only when
	 * updateSegments finishes, together with the new arrays.
	 */
	private int routeLength;

	//属性
	protected int borderWidth;
	private int borderColor;

	private int borderRadius;

	protected int barWidth;

	protected int barHeight;

	/**
	 * Extra room added to the background and to the measured size; nothing in this class assigns
	 * these fields.
	 */
	protected int extraWidth;

	protected int extraHeight;

	protected boolean horizontal = true;//是否已经是水平状态

	private boolean showBackground = true;

	protected int carWidth;//车的宽度

	protected int carHeight;//车的高度

	public TrafficColorBar(Context context) {
		this(context, null);
	}

	public TrafficColorBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * borderWidth is set to 0 before initView so that initView replaces it with its 3dp default.
	 */
	public TrafficColorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//初始化一系列变量
		borderWidth = 0;
		borderColor = 0xffffffff;
		initView(context);
	}

	/**
	 * Each size gets its dp default only while it is still 0.
	 */
	private void initView(Context context) {
		if (barWidth == 0) {
			barWidth = dpToPx(context, 12);
		}
		if (barHeight == 0) {
			barHeight = dpToPx(context, 350);
		}
		if (carWidth == 0) {
			carWidth = dpToPx(context, 26);
		}
		if (carHeight == 0) {
			carHeight = dpToPx(context, 26);
		}

		// The icon is loaded first and then scaled to the car size; the drawing code uses only the
		// scaled copy.
		carBitmap = BitmapLoader.load(getContext(), "tnk_icon_navigate_traffic_bar_car.png", useDefaultCarIcon);

		carBitmap = scaleBitmap(carBitmap, carWidth, carHeight);
		carProgress = 0;

		if (borderWidth == 0) {
			borderWidth = dpToPx(context, 3);
		}
		if (borderRadius == 0) {
			borderRadius = dpToPx(context, 9);
		}

		backgroundPaint = new Paint();
		backgroundPaint.setColor(borderColor);
		backgroundPaint.setAntiAlias(true);

		backgroundRect = new RectF();

		segmentPaint = new Paint();
		segmentPaint.setAntiAlias(true);
        segmentPaint.setStrokeCap(Paint.Cap.ROUND);

		passedPaint = new Paint();
		passedPaint.setAntiAlias(true);
		passedPaint.setColor(unknownColor);//默认

		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
	}

	/**
	 * The scale factors are the target size over the source size. Example: a 52x52 source scaled
	 * to 26x26 uses 0.5 on each axis. A new bitmap is returned, and the source is not recycled
	 * here.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) dstWidth) / width;
		float scaleHeight = ((float) dstHeight) / height;
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * The rectangle covers the bar plus one border on each side, and extraHeight or extraWidth
	 * along one axis. Example: barWidth 12 and borderWidth 3 give a width of 18 beyond the left
	 * padding.
	 */
	private void drawBackground(Canvas canvas) {
		backgroundPaint.setColor(borderColor);
		if (showBackground) {
			if (horizontal) {
				backgroundRect.left = getPaddingLeft();
				backgroundRect.top = getPaddingTop();
				backgroundRect.right = borderWidth * 2 + barWidth + getPaddingLeft();
				backgroundRect.bottom = borderWidth * 2 + barHeight + extraHeight + getPaddingTop();
				canvas.drawRoundRect(backgroundRect, (float) borderRadius, (float) borderRadius, backgroundPaint);
			} else {
				backgroundRect.left = getPaddingLeft();
				backgroundRect.top = getPaddingTop();
				backgroundRect.right = borderWidth * 2 + barWidth + extraWidth + getPaddingLeft();
				backgroundRect.bottom = borderWidth * 2 + barHeight + getPaddingTop();
				canvas.drawRoundRect(backgroundRect, (float) borderRadius, (float) borderRadius, backgroundPaint);
			}
		}
	}

	/**
	 * The clip limits segments and overlay to the inner rounded rectangle, so their ends follow
	 * the bar's corners.
	 */
	private void clipToBar(Canvas canvas) {
		if (horizontal) {
			// The clip path object is reused and rebuilt each draw, so changes to bar size, border
			// or direction reshape it.
			if (clipPath == null) {
				clipPath = new Path();
			}
			clipPath.reset();
			clipPath.addRoundRect(new RectF(borderWidth + getPaddingLeft(), borderWidth + getPaddingTop(), borderWidth + barWidth + getPaddingLeft(), borderWidth + barHeight + extraWidth + getPaddingTop()), new float[] { borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius }, Path.Direction.CW);
			canvas.clipPath(clipPath);
		} else {
			if (clipPath == null) {
				clipPath = new Path();
			}
			clipPath.reset();
			clipPath.addRoundRect(new RectF(borderWidth + getPaddingLeft(), borderWidth + getPaddingTop(), borderWidth + barWidth + extraWidth + getPaddingLeft(), borderWidth + barHeight + getPaddingTop()), new float[] { borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius, borderRadius }, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
	}

	/**
	 * Each segment's pixel length is its count over routeLength, times the bar length. Example:
	 * with routeLength 100, barHeight 350 and a count of 20, the segment gets 70px. Segments are
	 * stacked from the bar's start, and their edges are clamped so rounding past the total cannot
	 * spill beyond the bar.
	 */
	private void drawSegments(Canvas canvas) {
		if (horizontal) {
			long startY = 0;
			for (int i = 0; i < segmentLengths.length; i++) {
				float len = Math.round(segmentLengths[i] * 1f / routeLength * barHeight);
				segmentPaint.setColor(segmentColors[i]);
				float top = barHeight - startY - len + borderWidth;
				if(top < borderWidth){
					top = borderWidth;
				}
				float bottom = barHeight + borderWidth - startY;
				if(bottom < borderWidth){
					bottom = borderWidth;
				}
				canvas.drawRect(borderWidth + getPaddingLeft(), top + getPaddingTop(), barWidth + borderWidth + getPaddingLeft(), bottom + getPaddingTop(), segmentPaint);
				startY += len;
			}
		} else {
			long startX = 0;
			for (int i = 0; i < segmentLengths.length; i++) {
				long len = Math.round(segmentLengths[i] * 1d / routeLength * barWidth);
				segmentPaint.setColor(segmentColors[i]);
				//0ffsetX+barWidth panding+数据width+上下border
				long left = extraWidth + startX + borderWidth;
				long right = left + len;

				long barRight = extraWidth + barWidth + borderWidth;// 偏移加宽
				if (right > barRight) {
					right = barRight;
				}

				if (left > barRight) {
					left = barRight;
				}
				canvas.drawRect(left + getPaddingLeft(), borderWidth + getPaddingTop(), right + getPaddingLeft(), borderWidth + barHeight + getPaddingTop(), segmentPaint);
				startX += len;
			}
		}
	}

	/**
	 * With horizontal true, the overlay spans from barHeight*(1-carProgress) down to the bottom.
	 * Example: at barHeight 350 and progress 0.25, the bottom 87.5px are covered. It is drawn
	 * after the segments so it hides them.
	 */
	private void drawPassedOverlay(Canvas canvas) {
		if (horizontal) {
			canvas.drawRect(borderWidth + getPaddingLeft(), Math.round(barHeight * (1.0 - carProgress) + borderWidth + getPaddingTop()), barWidth + borderWidth + getPaddingLeft(), barHeight + borderWidth + extraHeight + getPaddingTop(), passedPaint);
		} else {
			canvas.drawRect(borderWidth + getPaddingLeft(), borderWidth + getPaddingTop(), Math.round(barWidth * carProgress + extraWidth + borderWidth + getPaddingLeft()), barHeight + borderWidth + getPaddingTop(), passedPaint);
		}
	}

	/**
	 * The car is centred across the bar, and its centre sits on the progress line. Example:
	 * barHeight 350, progress 0.5 and carHeight 26 give top = borderWidth + 175 - 13.
	 */
	private void drawCar(Canvas canvas) {
		if (horizontal) {
			long left;
			long top;
			if (carWidth > barWidth) {
				left = borderWidth + (barWidth - carWidth) / 2;
				top = Math.round(borderWidth + barHeight * (1.0 - carProgress) - carHeight / 2);//小车top偏移正好向上一半
			} else {
				left = borderWidth + (barWidth - carWidth) / 2;
				top = Math.round(borderWidth + barHeight * (1.0 - carProgress) - carHeight / 2);//小车top偏移正好向上一半
			}
			canvas.drawBitmap(carBitmap, left + getPaddingLeft(), top + getPaddingTop(), bitmapPaint);
		} else {
			long left;
			// carAtStart puts the car's left edge, rather than its centre, at the progress point.
			if (carAtStart) {
				left = Math.round(barWidth * carProgress - extraWidth + extraWidth + borderWidth);
			} else {
				left = Math.round(barWidth * carProgress - extraWidth + extraWidth + borderWidth - carWidth / 2);//小车left偏移正好向左一半
			}
			long top = borderWidth + (barHeight - carHeight) / 2;
			canvas.drawBitmap(carBitmap, left + getPaddingLeft(), top + getPaddingTop(), bitmapPaint);
		}
	}

	//设置背景或边框颜色
	public void setBorderColor(int color) {
		// The border colour is read again by drawBackground on each draw, so it takes effect at
		// the next redraw.
		borderColor = color;
	}

	//设置圆角大小
	public void setBorderRadius(int radius) {
		borderRadius = radius;
	}

	//设置背景边框宽度 px
	public void setBorderWith(int width) {
		borderWidth = width;
	}

	//设置小车图标
	public void setCarIcon(int width, int height) {
		this.carWidth = width;
		this.carHeight = height;
		// The old bitmap is recycled, and the icon is reloaded from the asset at the new size, so
		// repeated calls never scale an already scaled image.
		BitmapUtil.recycle(carBitmap);
		carBitmap = BitmapLoader.load(getContext(), "tnk_icon_navigate_traffic_bar_car.png", useDefaultCarIcon);
		carBitmap = scaleBitmap(carBitmap, carWidth, carHeight);
	}

	//设置方向
	public void setDirection(int direction) {
		// Any value other than 1 or 2 leaves the direction unchanged.
		if (direction == 1/* DIRECTION_VERTICAL */) {
			horizontal = false;
		} else if (direction == 2/* DIRECTION_HORIZONTAL */) {
			horizontal = true;
		}
	}

	//设置TrafficColorBar大小,单位是px
	public void setTrafficBarSize(int width, int height){
		this.barWidth = width;
		this.barHeight = height;
	}

	//设置路况色值
	public void setTrafficColor(HashMap<Integer, Integer> trafficMap) {
		// Keys -1 to 4 map to levels, and other keys are ignored. Colours already stored in
		// segmentColors keep their old values until the next colors() call, while distance
		// segments resolve their colour on every draw.
		if (trafficMap != null && trafficMap.size() > 0) {
			Set<Map.Entry<Integer, Integer>> entryh = trafficMap.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iterator = entryh.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Integer> entry = iterator.next();
				switch (entry.getKey()) {
				case -1:
					unknownColor = entry.getValue();
					break;
				case 0:
					smoothColor = entry.getValue();
					break;
				case 1:
					slowColor = entry.getValue();
					break;
				case 2:
					congestedColor = entry.getValue();
					break;
				case 3:
					severeColor = entry.getValue();
					break;
				case 4:
					blockedColor = entry.getValue();
					break;
				default:
					break;
				}
			}
		}
	}

	//设置路况条数据
	public void colors(Integer pendingLength, ArrayList<Integer> trafficData) {
		// trafficData is read as triples, so its size must be a multiple of 3; a null
		// pendingLength throws on unboxing.
		hasLiveTraffic = false;
		this.pendingLength = pendingLength;
		this.trafficData = trafficData;
		updateSegments();
		invalidate();
	}

	/**
	 * 设置小车图标样式
	 * @param isDefault
	 * 			true表示使用默认图标
	 */
	public void isDefaultCarIcon(boolean isDefault) {
		useDefaultCarIcon = isDefault;
		BitmapUtil.recycle(carBitmap);
		carBitmap = BitmapLoader.load(getContext(), "tnk_icon_navigate_traffic_bar_car.png", useDefaultCarIcon);
		carBitmap = scaleBitmap(carBitmap, carWidth, carHeight);
	}

	/**
	 * The background and car are drawn outside the clip. restore() comes before drawCar, so the
	 * icon may extend past the bar's edges.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawing = true;
		drawBackground(canvas);
		canvas.save();
		clipToBar(canvas);
		if (!hasLiveTraffic) {
			drawSegments(canvas);
		} else {
			drawDistanceSegments(canvas);
		}
		drawPassedOverlay(canvas);
		canvas.restore();
		drawCar(canvas);
		drawing = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int sizeWidth = widthSize;
		int sizeHeight = heightSize;

		if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
			if (horizontal) {
				sizeWidth = barWidth + borderWidth * 2 + getPaddingLeft() + getPaddingRight();
			} else {
				sizeWidth = barWidth + borderWidth * 2 + extraWidth + getPaddingLeft() + getPaddingRight();
			}
		} else if (widthMode == MeasureSpec.EXACTLY) {
			if (horizontal) {
				barWidth = sizeWidth - borderWidth * 2 - getPaddingLeft() - getPaddingRight();
			} else {
				barWidth = sizeWidth - borderWidth * 2 - getPaddingLeft() - getPaddingRight() - extraWidth;
			}
		}

		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			if (horizontal) {
				sizeHeight = barHeight + borderWidth * 2 + extraHeight + getPaddingBottom() + getPaddingTop();
			} else {
				sizeHeight = barHeight + borderWidth * 2 + getPaddingBottom() + getPaddingTop();
			}
		} else if (heightMode == MeasureSpec.EXACTLY) {
			if (horizontal) {
				barHeight = sizeHeight - borderWidth * 2 - getPaddingTop() - getPaddingBottom() - extraHeight;
			} else {
				barHeight = sizeHeight - borderWidth * 2 - getPaddingTop() - getPaddingBottom();
			}
		}

		setMeasuredDimension(sizeWidth, sizeHeight);
	}

	/**
	 * Rounds half up. Example: 12dp at density 3.0 gives 36px.
	 */
	protected int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onGpsRssiChanged(int rssi) {

	}

	@Override
	public void onGpsWeakNotify() {

	}

	@Override
	public void onGpsStrongNotify() {

	}

	@Override
	public void onRouteDidChange(RouteData routeData, ArrayList<TrafficItem> trafficItems) {

	}

	/**
	 * A null status or a null item list leaves all state unchanged. Otherwise both arrays are
	 * replaced and totalDistance is summed; for example, items of 300 and 700 give 1000.
	 * carProgress itself waits for the next navigation update.
	 */
	@Override
	public void onUpdateTraffic(RouteTrafficStatus routeTrafficStatus) {
		if (routeTrafficStatus == null) {
			return;
		}

		ArrayList<TrafficItem> items = routeTrafficStatus.getTrafficItems();
		if (items == null) {
			return;
		}

		hasLiveTraffic = true;
		routeTrafficStatus.getLeftDistance();
		//compute segments & totalDistance
		totalDistance = 0;
		int itemCount = items.size();
		trafficLevels = null;
		segmentDistances = null;
		trafficLevels = new int[itemCount];
		segmentDistances = new int[itemCount];
		for (int i = 0; i < itemCount; ++i) {
			TrafficItem item = items.get(i);
			trafficLevels[i] = item.getTraffic();
			segmentDistances[i] = item.getDistance();
			totalDistance += item.getDistance();
		}
		invalidate();
	}

	/**
	 * Example: totalDistance 1000 and leftDistance 250 give progress 0.75. When totalDistance is
	 * 0, or leftDistance is not below it, the previous progress is kept.
	 */
	@Override
	public void onUpdateNavigationData(NavigationData naviData) {
		int leftDistance = naviData.getLeftDistance();
		if (totalDistance != 0 && totalDistance > leftDistance) {
			carProgress = (totalDistance - leftDistance) * 1. / totalDistance;
			if (!drawing) {
				invalidate();
			}
		}
	}

	@Override
	public void onUpdateTraffic(String strategyID, int startIndex, int endIndex,
			ArrayList<LatLng> points, ArrayList<TrafficItem> items, boolean isCurrentRoute) {
	}

	@Override
	public void onUpdateBackupRoutesTraffic(ArrayList<RouteTrafficStatus> routeInfoList) {
	}

	@Override
	public void onAddBackupRoutes(ArrayList<RouteData> routeList) {
	}

	@Override
	public void onDeleteBackupRoutes(ArrayList<String> strategyIDList) {
	}

	@Override
	public void onShowEnlargedIntersection(Bitmap bitmap) {

	}

	@Override
	public void onHideEnlargedIntersection() {

	}

	@Override
	public void onSmartLocStart() {
	}

	@Override
	public void onSmartLocEnd() {
	}

	@Override
	public void onShowGuidedLaneInfo(GuidedLaneInfo guidedLaneInfo) {
	}

	@Override
	public void onShowGuidedLane(Bitmap bitmap) {

	}

	@Override
	public void onHideGuidedLane() {
	}

	/**
	 * Uses the same geometry as drawSegments but with distances over totalDistance. Example: 300
	 * of 1000 on a 350px bar gives 105px.
	 */
	private void drawDistanceSegments(Canvas canvas) {
		if (horizontal) {
			long startY = 0;
			for (int i = 0; i < segmentDistances.length; i++) {
				long len = Math.round(segmentDistances[i] * 1d / totalDistance * barHeight);
				segmentPaint.setColor(trafficColor(trafficLevels[i]));
				long top = barHeight - startY - len + borderWidth;
				if(top < borderWidth){
					top = borderWidth;
				}
				long bottom = barHeight + borderWidth - startY;
				if(bottom < borderWidth){
					bottom = borderWidth;
				}
				canvas.drawRect(borderWidth + getPaddingLeft(), top + getPaddingTop(), barWidth + borderWidth + getPaddingLeft(), bottom + getPaddingTop(), segmentPaint);
				startY += len;
			}
		} else {
			long startX = 0;
			for (int i = 0; i < segmentDistances.length; i++) {
				long len = Math.round(segmentDistances[i] * 1d / totalDistance * barWidth);
				segmentPaint.setColor(trafficColor(trafficLevels[i]));
				long left = extraWidth + startX + borderWidth;
				long right = left + len;

				long barRight = extraWidth + barWidth + borderWidth;// 偏移加宽
				if (right > barRight) {
					right = barRight;
				}

				if (left > barRight) {
					left = barRight;
				}
				canvas.drawRect(left + getPaddingLeft(), borderWidth + getPaddingTop(), right + getPaddingLeft(), borderWidth + barHeight + getPaddingTop(), segmentPaint);
				startX += len;
			}
		}
	}

	/**
	 * The arrays and routeLength are assigned only after every count is built, so a draw never
	 * sees a half-filled array.
	 */
	private void updateSegments() {
		ArrayList<TrafficItem> items = buildTrafficItems(trafficData);
		int length = pendingLength;
		int cnt = items.size();
		int[] colors = new int[cnt];
		int[] segments = new int[cnt];
		for (int i = 0; i < cnt; ++i) {
			int fromIndex = items.get(i).getFromIndex();
			int toIndex = items.get(i).getToIndex();
			colors[i] = trafficColor(items.get(i).getTraffic());
			int cntLen = 0;
			// Counts indices from fromIndex to toIndex inclusive, and also continues onto length-1
			// when that index follows directly. Example: 10..18 with length 20 counts 9, and then
			// k=19 adds one more, for 10 in total.
			for (int k = fromIndex; k <= toIndex || k == length - 1; ++k) {
				++cntLen;
			}
			segments[i] = cntLen;
		}
		routeLength = pendingLength;
		segmentColors = colors;
		segmentLengths = segments;
	}

	/**
	 * Levels 0 to 4 map to their colours.
	 */
	private int trafficColor(int traffic) {
		switch (traffic) {
		case 0:
			return smoothColor;
		case 1:
			return slowColor;
		case 2:
			return congestedColor;
		case 3:
			return severeColor;
		case 4:
			return blockedColor;
		default:
			// Unknown levels yield unknownColor.
			return unknownColor;
		}
	}

	/**
	 * Reads consecutive triples; a list whose size is not a multiple of 3 throws
	 * IndexOutOfBoundsException on the last partial group.
	 */
	private ArrayList<TrafficItem> buildTrafficItems(ArrayList<Integer> data) {
		ArrayList<TrafficItem> items = new ArrayList<TrafficItem>();
		for (int i = 0; i < data.size();) {//3个为一组，(trafficLevel, startIndex, endIndex)
			TrafficItem item = new TrafficItem();
			item.setTraffic(data.get(i++));//traffic_level
			item.setFromIndex(data.get(i++));//start
			item.setToIndex(data.get(i++));//end
			items.add(item);
		}
		return items;
	}

	/**
	 * 设置自身位置
	 * @param carHasPassedProportion 剩余距离
	 */
	private void setmCarHasPassedProportion(double carHasPassedProportion) {
		// Treats the argument as the remaining distance, and raises totalDistance to it if it is
		// larger. Example: a total of 1000 with 400 remaining gives progress 0.6.
		if(carHasPassedProportion > totalDistance) {
			totalDistance = carHasPassedProportion;
		}
		carProgress =  (totalDistance-carHasPassedProportion)*1./totalDistance;
		invalidate();
	}
}
