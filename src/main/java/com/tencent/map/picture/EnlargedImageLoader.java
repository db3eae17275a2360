/*
 * Downloads, caches and decodes intersection enlarged images for a route. prefetch and
 * prefetchAhead walk route.enlargedImages by segment index and image index and pass each chosen
 * image to requestImage. loadImage reads a per-URL status from the cache and either skips the
 * image, marks it as already on disk, or marks it 0 and enqueues a download. The download
 * callbacks store the bytes and write the next status. decodeImage later reads the stored bytes,
 * checks a trailing CRC and a header, and fills a DecodedImage with either raw image bytes or a
 * composed bitmap.
 */
package com.tencent.map.picture;

import navi.util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.car.EnlargedImage;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.navi.surport.logutil.TLog;

import navi.sdk.core.data.codec.binary.io.ByteReader;
import navi.download.DownloadListener;
import navi.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 交叉路口大图文件的下载与缓存管理类
 */
public class EnlargedImageLoader implements DownloadListener {
	/**
	 * Output holder filled by decodeImage: a type 0 file sets only data, and a multi-image file
	 * sets only bitmap.
	 */
	public static class DecodedImage {
		Bitmap bitmap;
		byte[] data;

		private DecodedImage() {
			super();
		}

		public static DecodedImage create() {
			return new DecodedImage();
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public byte[] getData() {
			return data;
		}
	}
	private EnlargedImageCache cache;
	private Context context;

	public EnlargedImageLoader(String cacheRoot, Context context) {
		super();
		cache = new EnlargedImageCache(cacheRoot + "/intersection", 4, 52428800L);
		this.context = context;
	}

	/**
	 * Requests only the first non-null image found at or after startSegment, then returns, so each
	 * call queues at most one image.
	 */
	public void prefetch(Route route, int startSegment) {
		if (route != null && route.segments != null) {
			for (int i = startSegment; i < route.enlargedImages.size(); ++i) {
				for (int j = 0; j < route.enlargedImages.get(i).size(); ++j) {
					EnlargedImage image = getEnlargedImage(route, i, j);
					if (image == null) {
						continue;
					}

					requestImage(image);
					return;
				}
			}
		}
	}

	/**
	 * Requests at most two images ahead of the guide point. The scan starts at
	 * guidePoint.segmentIndex, and only in that first segment does it start at segmentIndex; later
	 * segments start at image 0. Example: guide segment 3, segmentIndex 1, segment 3 holding [a,
	 * b, c]: b and c are requested, then the scan stops.
	 */
	public void prefetchAhead(Route route, NavAttachedPoint guidePoint, int segmentIndex) {
		boolean isRouteValid = isRouteValid(route);
		if (!isRouteValid) {
			return;
		}

		if (guidePoint != null) {
			int segmentCount = 0;
			int currentSegmentIndex = guidePoint.segmentIndex;
			int count = currentSegmentIndex;
			while (count < route.enlargedImages.size()) {
				int startIndex = (count == currentSegmentIndex ? segmentIndex : 0);
				for (int count2 = startIndex; count2 < route.enlargedImages.get(count).size(); ++count2) {
					EnlargedImage enlargedImage = getEnlargedImage(route, count, count2);
					if (enlargedImage == null) {
						continue;
					}

					requestImage(enlargedImage);
					// This break leaves only the inner loop; the check below ends the outer loop
					// as well.
					if (++segmentCount >= 2) {
						break;
					}
				}

				if (segmentCount >= 2) {
					break;
				}

				++count;
			}

		}
	}

	/**
	 * Equal sizes keep segment indexes valid for both lists, since prefetchAhead indexes
	 * enlargedImages with a segment index.
	 */
	private boolean isRouteValid(Route route) {
		if (route == null || route.segments == null || route.enlargedImages == null) {
			return false;
		}

		if (route.segments.size() != route.enlargedImages.size()) {
			return false;
		}

		return true;
	}

	/**
	 * Expected layout: byte 0 is 0, byte 1 is the type, bytes 2–5 are a positive int, and the last
	 * 4 bytes are the inverted CRC32 of everything before them. Any missing cache entry or
	 * mismatch returns false and leaves decodedImage untouched.
	 */
	public boolean decodeImage(Route route, int segmentIndex, int imageIndex, boolean isNightMode, DecodedImage decodedImage) {
		boolean result;

		if ((segmentIndex < 0) || (decodedImage == null)) {
			result = false;

		} else {
			EnlargedImage image = this.getEnlargedImage(route, segmentIndex, imageIndex);
			if (image == null) {
				result = false;
			} else {
				byte[] imageData = this.cache.getImageData(image.getUnionUrl());
				if (imageData == null) {
					result = false;
				} else {
					// Six bytes is the fixed header (two single bytes plus one int) read below.
					if (imageData.length < 6) {
						result = false;
					} else {
						// 末尾4字节为取反后的CRC32校验值
						byte[] byteArray = new byte[4];
						System.arraycopy(imageData, imageData.length - 4, byteArray, 0, 4);
						int value = ByteReader.readInt(byteArray);
						CRC32 crc32 = new CRC32();
						crc32.update(imageData, 0, imageData.length - 4);
						// The stored int must equal the bitwise NOT of the low 32 bits of the CRC
						// over all preceding bytes.
						if (value != ~ ((int) crc32.getValue())) {
							result = false;
						} else {
							byteArray = new byte[1];
							System.arraycopy(imageData, 0, byteArray, 0, 1);
							if ((byteArray[0] & 255) != 0) {
								result = false;
							} else {
								byteArray = new byte[1];
								System.arraycopy(imageData, 1, byteArray, 0, 1);
								int type = byteArray[0] & 255;
								// 类型1~3按多图格式处理
								if (1 == type || 2 == type || 3 == type) {
									// Types 1 to 3 share the multi-image branch. Any other nonzero
									// type is rejected by the check below.
									type = 10001;
								}
								if (type != 0 && type != 10001) {
									result = false;

								} else {
									byteArray = new byte[4];
									System.arraycopy(imageData, 2, byteArray, 0, 4);
									if (ByteReader.readInt(byteArray) <= 0) {
										result = false;
									} else {
										int offset;
										int imageLen;
										// Type 0 layout: a short at 6 that must be 0, a short at 8
										// used as offset that must be 0, and an int length at 10.
										// The image bytes then start at 14. Example: a 100-byte
										// file with length 82 uses bytes 14–95, and the CRC
										// follows.
										if (type == 0) {
											if (!hasBytes(imageData, 6, 8)) {
												result = false;
												return result;
											}
											byteArray = new byte[2];
											System.arraycopy(imageData, 6, byteArray, 0, 2);
											if (ByteReader.readShort(byteArray) != 0) {
												result = false;
											} else {
												byteArray = new byte[2];
												System.arraycopy(imageData, 8, byteArray, 0, 2);
												offset = ByteReader.readShort(byteArray);
												if (offset != 0) {
													result = false;
												} else {
													byteArray = new byte[4];
													System.arraycopy(imageData, 10, byteArray, 0, 4);
													imageLen = ByteReader.readInt(byteArray);
													if (imageLen <= 0 || !hasBytes(imageData, offset + 14, imageLen)) {
														result = false;
													} else {
														byte[] imgBytes = new byte[imageLen];
														System.arraycopy(imageData, offset + 14, imgBytes, 0, imageLen);
														decodedImage.data = imgBytes;
														result = true;
													}
												}

											}

										} else {
											// Multi-image layout: a count N at byte 6, then N int
											// foreground lengths, one skipped byte, and N int
											// background lengths. Only the last length in each
											// table is kept. The foreground bytes follow, then the
											// background bytes. Example: N = 2 gives a foreground
											// start of 7 + 8 + 1 + 8 = 24.
											if (!hasBytes(imageData, 6, 1)) {
												result = false;
												return result;
											}
											byteArray = new byte[1];
											System.arraycopy(imageData, 6, byteArray, 0, 1);
											int pictureCnt = byteArray[0] & 255;
											offset = 7;
											imageLen = 0;
											for (int index = 0; index < pictureCnt; ++index) {
												if (!hasBytes(imageData, offset, 4)) {
													result = false;
													return result;
												}
												byteArray = new byte[4];
												System.arraycopy(imageData, offset, byteArray, 0, 4);
												offset += 4;
												imageLen = ByteReader.readInt(byteArray);
												if (imageLen <= 0) {
													result = false;

													return result;
												}
											}

											// 跳过一个字节，第二组长度表沿用同一图片数量
											if (!hasBytes(imageData, offset, 1)) {
												result = false;
												return result;
											}
											// The byte goes into a throwaway array; only the
											// offset advance matters.
											System.arraycopy(imageData, offset, new byte[1], 0, 1);
											offset = offset + 1;
											int backgroundLen = 0;
											for (int index = 0; index < pictureCnt; ++index) {
												if (!hasBytes(imageData, offset, 4)) {
													result = false;
													return result;
												}
												byteArray = new byte[4];
												System.arraycopy(imageData, offset, byteArray, 0, 4);
												offset += 4;
												backgroundLen = ByteReader.readInt(byteArray);

												if (backgroundLen <= 0) {
													result = false;
													return result;
												}
											}
											// The long cast keeps offset + imageLen from wrapping
											// as an int before the bounds check.
											if (!hasBytes(imageData, offset, imageLen)
													|| !hasBytes(imageData, (long) offset + imageLen, backgroundLen)) {
												result = false;
												return result;
											}
											byteArray = new byte[imageLen];
											System.arraycopy(imageData, offset, byteArray, 0, imageLen);
											Bitmap foreground = BitmapFactory.decodeByteArray(byteArray, 0, imageLen);
											byteArray = new byte[backgroundLen];
											System.arraycopy(imageData, offset + imageLen, byteArray, 0, backgroundLen);
											Bitmap background = BitmapFactory.decodeByteArray(byteArray, 0, backgroundLen);
											// Layers go bottom to top: the type underlay (if any),
											// the background, then the foreground, all sized to
											// the background. mergeBitmaps recycles its inputs, so
											// foreground and background are unusable afterwards.
											if (background != null && foreground != null) {
												int width = background.getWidth();
												int height = background.getHeight();
												Bitmap bitmap = this.createTypeBitmap(image.type, isNightMode, width, height);
												if (bitmap == null) {
													decodedImage.bitmap = mergeBitmaps(background, foreground, width, height);

												} else {
													decodedImage.bitmap = mergeBitmaps(
															mergeBitmaps(bitmap, background, width, height), foreground, width, height);
												}
												result = true;
												return result;
											}

											result = false;

										}

									}
								}
							}
						}
					}

				}
			}
		}

		return result;
	}

	/**
	 * Long arithmetic stops offset + length from overflowing before it is compared with the array
	 * length.
	 */
	private static boolean hasBytes(byte[] data, long offset, long length) {
		return offset >= 0 && length >= 0 && offset + length <= data.length;
	}

	/**
	 * Picks an underlay by image type: one asset pair for 11–13, another for 14–20, and a solid
	 * fill of the given size for 130101–130201. Night mode selects the night asset or the darker
	 * fill. Other types are logged and return null, so decodeImage composes without an underlay.
	 */
	private Bitmap createTypeBitmap(int type, boolean isNightMode, int width, int height) {
		Bitmap bitmap = null;
		if (type >= 11 && type <= 13) {
			if (isNightMode) {
				bitmap = BitmapLoader.loadAssetBitmap(context, "evo_realistic_night.png", true);
			} else {
				bitmap = BitmapLoader.loadAssetBitmap(context, "evo_realistic_day.png", true);
			}
		} else if (type >= 14 && type <= 20) {
			if (isNightMode) {
				bitmap = BitmapLoader.loadAssetBitmap(context, "evo_pattern_night.png", true);
			} else {
				bitmap = BitmapLoader.loadAssetBitmap(context, "evo_pattern_day.png", true);
			}
		} else if (type >= 130101 && type <= 130201) {
			if (isNightMode) {
				bitmap = createColorBitmap("#666e81", width, height);
			} else {
				bitmap = createColorBitmap("#dddddd", width, height);
			}
		} else {
			TLog.e("Enlarger", 1, "underground type : " + type);
		}

		return bitmap;
	}
	private Bitmap createColorBitmap(String color, int width, int height) {
		// ARGB_4444 matches the format mergeBitmaps draws into.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		bitmap.eraseColor(Color.parseColor(color));
		return bitmap;
	}

	public void destroy() {
		DownloadManager.getInstance().removeListener(null, this);
		cache.clearIndex();
	}

	/**
	 * Returns null for a null route or segment list, a segment index out of range, an empty or
	 * null segment list, or an image index past the end.
	 */
	private EnlargedImage getEnlargedImage(Route route, int segmentIndex, int index) {
		EnlargedImage image = null;
		if (route == null || route.segments == null) {
			return image;
		}

		List<ArrayList<EnlargedImage>> enlargedImageList = route.enlargedImages;
		if (segmentIndex < 0 || segmentIndex >= enlargedImageList.size()) {
			return image;
		}

		List<EnlargedImage> enlargedImages = enlargedImageList.get(segmentIndex);

		if (enlargedImages == null || enlargedImages.isEmpty()) {
			return image;
		}

		if (index < enlargedImages.size()) {
			image = enlargedImages.get(index);
		}

		return image;
	}

	@Override
	public void onDownloadCanceled(String url) {
		// Status 2 lets a later loadImage re-enqueue the URL.
		cache.putIndex(url, 2);
		return;
	}

	@Override
	public void onDownloadFinished(String url, byte[] data) {
		if (data == null) {
			cache.putIndex(url, 2);
			return;
		}

		String url1 = url;
		// Cuts the "?type=hwebp" query and everything after it, so the image is saved and indexed
		// under the plain URL. If saving fails, no status is written, so the entry keeps the 0 set
		// at enqueue time.
		if (url1.contains("?type=hwebp")) {
			url1 = url1.substring(0, url1.indexOf("?type=hwebp"));
		}

		boolean isSaveSuccess = cache.saveImage(url1, data);
		if (isSaveSuccess) {
			cache.putIndex(url1, 1);
		}

	}

	@Override
	public void onDownloadFailed(String url, int status) {
		TLog.e("Enlarger", 1, "download fail: " + url + ", " + status);
		// A failure reported with status 200 becomes 2, which loadImage retries. Any other status
		// becomes 3, which loadImage never re-enqueues.
		if (status == 200) {
			cache.putIndex(url, 2);
			return;
		}

		cache.putIndex(url, 3);
		return;
	}

	/**
	 * Serializes the read-then-write of status between callers of this method, so two prefetch
	 * calls cannot both see -1 or 2 and enqueue twice.
	 */
	private synchronized void requestImage(EnlargedImage image) {
		String url = image.getUnionUrl();
		loadImage(url, this);
		return;
	}
	/**
	 * Statuses 0, 1 and 3 mean no action. Status 2 re-enqueues. For -1, the cache is checked on
	 * disk first and the status becomes 1 if the file exists. Status 0 is written before
	 * enqueueing, so repeat requests are skipped while a download is pending. Any other value is
	 * ignored.
	 */
	private void loadImage(String url, DownloadListener listener) {
		int status = cache.getIndex(url);
		if (status == 0 || 1 == status || 3 == status) {
			return;
		}

		if (2 == status) {
			cache.putIndex(url, 0);
			DownloadManager.getInstance().enqueue(url, listener);
			return;
		}

		if (-1 == status) {
			if (cache.exists(context, url)) {
				cache.putIndex(url, 1);
				return;
			}

			cache.putIndex(url, 0);
			DownloadManager.getInstance().enqueue(url, listener);
			return;
		}

	}

	/**
	 * Draws leftBg and then rightBg over it on a new width × height canvas. Each is stretched when
	 * its size differs; for example, 200×100 into 400×200 scales by 2 and 2. Both inputs are
	 * recycled. Returns null for a null input or on OutOfMemoryError.
	 */
	private static Bitmap mergeBitmaps(Bitmap leftBg, Bitmap rightBg, int width, int height) {
		if (leftBg == null || rightBg == null) {
			return null;
		}

		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			if ((leftBg.getHeight() == height) && (leftBg.getWidth() == width)) {
				canvas.drawBitmap(leftBg, 0f, 0f, ((Paint) null));

			} else {
				Matrix leftMatrix = new Matrix();
				float scaleWidth = (float) width / (float) leftBg.getWidth();
				float scaleHeight = (float) height / (float) leftBg.getHeight();
				leftMatrix.postScale(scaleWidth, scaleHeight);
				canvas.drawBitmap(leftBg, leftMatrix, ((Paint) null));
			}

			if (rightBg.getHeight() == height && rightBg.getWidth() == width) {
				canvas.drawBitmap(rightBg, 0f, 0f, ((Paint) null));

			} else {
				Matrix rightMatrix = new Matrix();
				float scaleWidth = (float) width / (float) rightBg.getWidth();
				float scaleHeight = (float) height / (float) rightBg.getHeight();
				rightMatrix.postScale(scaleWidth, scaleHeight);
				canvas.drawBitmap(rightBg, rightMatrix, ((Paint) null));
			}
			canvas.save();
			canvas.restore();
			recycleBitmap(leftBg);
			recycleBitmap(rightBg);
			return bitmap;

		} catch (OutOfMemoryError e) {
			TLog.e("navisdk", 2, "mergePics Exception", e);
			return null;
		}
	}

	private static void recycleBitmap(Bitmap bitmap) {
		if ((bitmap != null) && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
