/*
 * A RecyclerView adapter for picking images from a grid of image files, which can start with a
 * camera tile, a gallery tile or both. Until setImageList supplies a list, it shows placeholder
 * tiles. The tile's type and its index into imageList both come from the position, offset by
 * nonListItemCount, the number of leading tiles. In single-select mode, taps go to
 * imageTileOnClickListener. In multi-select mode, taps toggle files in selectedFiles up to
 * maximumSelectionCount, update the tile's overlay, and report the new count. The camera and
 * gallery listeners are read when their holders are built, so set them before the list first lays
 * out.
 */
package com.norbenor.carmeets.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.BaseViewHolder> {

	/**
	 * View type ids returned by getItemViewType; onCreateViewHolder builds an image tile for any
	 * id it does not match.
	 */
	private static final int VIEWTYPE_CAMERA = 101;
	private static final int VIEWTYPE_GALLERY = 102;
	private static final int VIEWTYPE_IMAGE = 103;
	private static final int VIEWTYPE_DUMMY = 104;
	@SuppressWarnings("unused")
	private static final int VIEWTYPE_VIDEO = 105;

	protected Context context;
	/**
	 * Null means no images yet; getItemCount and getItemViewType then switch to placeholder tiles.
	 */
	protected List<File> imageList;
	/**
	 * Membership is tested with contains, so File.equals decides which tiles show as selected; a
	 * list given to setSelectedFiles is kept by reference and edited in place by tile taps.
	 */
	protected List<File> selectedFiles;

	/**
	 * Count of leading camera/gallery tiles (0 to 2), subtracted from a position to get the
	 * imageList index.
	 */
	protected int nonListItemCount;

	protected boolean isMultiSelect;
	/**
	 * The limit counts as reached when the selection size equals this value; the default leaves
	 * selection effectively unbounded.
	 */
	protected int maximumSelectionCount = Integer.MAX_VALUE;

	private boolean showCameraTile;
	private boolean showGalleryTile;
	private boolean showVideoTile;

	private OnSelectedCountChangeListener onSelectedCountChangeListener;
	private OnOverSelectListener onOverSelectListener;

	private View.OnClickListener imageTileOnClickListener;
	private View.OnClickListener cameraTileOnClickListener;
	private View.OnClickListener galleryTileOnClickListener;
	private View.OnClickListener videoTileOnClickListener;

	public void setCameraTileOnClickListener(View.OnClickListener cameraTileOnClickListener) {
		this.cameraTileOnClickListener = cameraTileOnClickListener;
	}

	public void setGalleryTileOnClickListener(View.OnClickListener galleryTileOnClickListener) {
		this.galleryTileOnClickListener = galleryTileOnClickListener;
	}

	public void setImageTileOnClickListener(View.OnClickListener imageTileOnClickListener) {
		this.imageTileOnClickListener = imageTileOnClickListener;
	}

	public void setOnSelectedCountChangeListener(OnSelectedCountChangeListener onSelectedCountChangeListener) {
		this.onSelectedCountChangeListener = onSelectedCountChangeListener;
	}

	public void setMaximumSelectionCount(int maximumSelectionCount) {
		this.maximumSelectionCount = maximumSelectionCount;
	}

	public void setOnOverSelectListener(OnOverSelectListener onOverSelectListener) {
		this.onOverSelectListener = onOverSelectListener;
	}

	/**
	 * nonListItemCount follows the two tile flags: both set gives 2, one gives 1, neither gives 0.
	 */
	public ImagePickerAdapter(Context context, boolean isMultiSelect, boolean showCameraTile, boolean showGalleryTile) {
		this.context = context;
		this.isMultiSelect = isMultiSelect;
		selectedFiles = new ArrayList<>();

		this.showCameraTile = showCameraTile;
		this.showGalleryTile = showGalleryTile;

		if (showCameraTile && showGalleryTile) {
			nonListItemCount = 2;
		} else if (showCameraTile || showGalleryTile) {
			nonListItemCount = 1;
		} else {
			nonListItemCount = 0;
		}
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case VIEWTYPE_CAMERA:
				return new CameraTileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_camera_tile, parent, false));
			case VIEWTYPE_GALLERY:
				return new GalleryTileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_gallery_tile, parent, false));
			case VIEWTYPE_DUMMY:
				return new DummyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_dummy_tile, parent, false));
			case VIEWTYPE_IMAGE:
			default:
				return new ImageTileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_image_tile, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		// With no list there are always 16 items, leading tiles included; for example, both tiles
		// and 5 images give 2 + 5 = 7.
		return imageList == null ? 16 : nonListItemCount + imageList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the camera tile if shown, else the gallery tile, else the first content
		// tile. Position 1 is the gallery tile only when both tiles are shown. With only the
		// gallery tile, position 0 is gallery and position 1 is image index 0.
		switch (position) {
			case 0:
				return showCameraTile ? VIEWTYPE_CAMERA
						: showGalleryTile ? VIEWTYPE_GALLERY
						: imageList == null ? VIEWTYPE_DUMMY : VIEWTYPE_IMAGE;
			case 1:
				return showCameraTile && showGalleryTile ? VIEWTYPE_GALLERY
						: showCameraTile || showGalleryTile ? (imageList == null ? VIEWTYPE_DUMMY : VIEWTYPE_IMAGE)
						: imageList == null ? VIEWTYPE_DUMMY : VIEWTYPE_IMAGE;
			default:
				return imageList == null ? VIEWTYPE_DUMMY : VIEWTYPE_IMAGE;
		}
	}

	/**
	 * Rebinds every tile so ticks match the new list, then reports its size.
	 */
	public void setSelectedFiles(List<File> selectedFiles) {
		this.selectedFiles = selectedFiles;
		notifyDataSetChanged();

		if (onSelectedCountChangeListener != null)
			onSelectedCountChangeListener.onSelectedCountChange(selectedFiles.size());
	}

	/**
	 * Returns file URIs in the order the files sit in selectedFiles.
	 */
	public List<Uri> getSelectedUris() {
		List<Uri> uris = new ArrayList<>();
		for (File file : selectedFiles) {
			uris.add(Uri.fromFile(file));
		}
		return uris;
	}

	/**
	 * Passing null returns the grid to placeholder mode.
	 */
	public void setImageList(List<File> imageList) {
		this.imageList = imageList;
		notifyDataSetChanged();
	}

	public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(View itemView) {
			super(itemView);
		}

		public abstract void bind(int position);
	}

	public class CameraTileViewHolder extends BaseViewHolder {
		public CameraTileViewHolder(View itemView) {
			super(itemView);
			// The camera listener is captured here, so a later setCameraTileOnClickListener does
			// not reach an existing holder.
			itemView.setBackgroundResource(R.color.colorPrimary);
			CarMeetsApp.setupTouchFeedback(true, false, itemView);

			itemView.setOnClickListener(cameraTileOnClickListener);
		}

		@Override
		public void bind(int position) {
		}
	}

	public class GalleryTileViewHolder extends BaseViewHolder {

		public GalleryTileViewHolder(View itemView) {
			super(itemView);
			itemView.setBackgroundResource(R.color.colorPrimary);
			CarMeetsApp.setupTouchFeedback(true, false, itemView);

			itemView.setOnClickListener(galleryTileOnClickListener);
		}

		@Override
		public void bind(int position) {
		}
	}

	public class VideoTileViewHolder extends BaseViewHolder {

		public VideoTileViewHolder(View itemView) {
			super(itemView);
			itemView.setBackgroundResource(R.color.colorPrimary);
			CarMeetsApp.setupTouchFeedback(true, false, itemView);

			itemView.setOnClickListener(videoTileOnClickListener);
		}

		@Override
		public void bind(int position) {
		}
	}

	public class ImageTileViewHolder extends BaseViewHolder {
		/**
		 * Binds one image file and, in multi-select mode, toggles its selection on tap.
		 */
		ImageView ivImage;

		View darken;
		ImageView ivTick;

		public ImageTileViewHolder(View itemView) {
			super(itemView);
			ivImage = (ImageView) itemView.findViewById(R.id.item_imageTile);
			darken = itemView.findViewById(R.id.imageTile_selected_darken);
			ivTick = (ImageView) itemView.findViewById(R.id.imageTile_selected);
		}

		@Override
		public void bind(int position) {
			// For example, with both leading tiles, position 2 maps to imageList index 0.
			final File imageFile = imageList.get(position - nonListItemCount);
			// The click listener receives only the view, so the file URI is attached as a tag for
			// single-select listeners to read.
			itemView.setTag(Uri.fromFile(imageFile));
			Logger.d("Image URL = " + imageFile.getAbsolutePath());
			((RequestBuilder) Glide.with(itemView).load(imageFile)
					.error(R.drawable.ic_broken_image))
					.apply(PhotoTools.PREFER_RGB_565)
					.into(ivImage);

			// Selection visuals are reapplied on each bind because holders are recycled; scale is
			// set directly here, without animation.
			final boolean isSelected = selectedFiles.contains(imageFile);
			darken.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
			ivTick.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
			itemView.setScaleX(isSelected ? .9f : 1f);
			itemView.setScaleY(isSelected ? .9f : 1f);

			if (!isMultiSelect) {
				itemView.setOnClickListener(imageTileOnClickListener);
			} else {
				itemView.setOnClickListener(view -> {
					boolean willBeSelected = !selectedFiles.contains(imageFile);
					if (willBeSelected) {
						// At the limit the tap is rejected: the over-select listener fires and
						// nothing changes, not even the count callback.
						if (selectedFiles.size() == maximumSelectionCount) {
							if (onOverSelectListener != null) {
								onOverSelectListener.onOverSelect();
							}
							return;
						} else {
							selectedFiles.add(imageFile);
						}
					} else {
						selectedFiles.remove(imageFile);
					}

					// Only this holder's views are updated, with a 250 ms decelerating scale
					// animation instead of a rebind.
					darken.setVisibility(willBeSelected ? View.VISIBLE : View.INVISIBLE);
					ivTick.setVisibility(willBeSelected ? View.VISIBLE : View.INVISIBLE);
					itemView.animate().scaleX(willBeSelected ? .9f : 1f)
							.scaleY(willBeSelected ? .9f : 1f)
							.setInterpolator(new DecelerateInterpolator(3f))
							.setDuration(250);
					if (onSelectedCountChangeListener != null)
						onSelectedCountChangeListener.onSelectedCountChange(selectedFiles.size());
				});
			}
		}
	}

	/**
	 * Empty placeholder tile shown while imageList is null; it binds nothing.
	 */
	public class DummyViewHolder extends BaseViewHolder {

		public DummyViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bind(int position) {
		}
	}

	/**
	 * Receives the selection size after setSelectedFiles or after each accepted multi-select tap.
	 */
	public interface OnSelectedCountChangeListener {
		void onSelectedCountChange(int count);
	}

	/**
	 * Fired when a tap would add a file beyond maximumSelectionCount.
	 */
	public interface OnOverSelectListener {
		void onOverSelect();
	}
}
