/*
 * Shows the device's media grouped into albums, and lets the user either open one item or, in
 * select mode, build an ordered selection that is handed to CutActivity. MediaLoader delivers the
 * video and photo albums through the two callback methods. selectAlbum, filterByName and the album
 * overlay all work by replacing the items list of the visible MediaAdapter and notifying it. The
 * selectedFiles list is shared by the grid toggles, the horizontal selected strip and its drag
 * helper; every add or remove also updates videoCount, the next button background, the long-press
 * hint and the count text. The pick type read in onCreate fixes the layouts, the tabs and where a
 * chosen item goes.
 */
package com.fenvinia.videoglitch.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.PhotoEditActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.utils.widget.ClearEditText;
import com.fenvinia.receditor.screenrecorder.widget.BarView;
import com.fenvinia.receditor.screenrecorder.widget.ProgressView;
import com.fenvinia.videoglitch.CutActivity;
import com.fenvinia.videoglitch.application.AppActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityLauncher;
import unnamed.Analytics;
import unnamed.AudioThumbLoader;
import unnamed.CacheFileUtils;
import unnamed.GridItemDecoration;
import unnamed.ImageLoadListener;
import unnamed.ListItemDecoration;
import unnamed.PreferenceUtils;
import unnamed.ServiceStarter;
import unnamed.ToastHelper;
import unnamed.UriPathResolver;

/**
 * Acts as the TextWatcher for the search box, the click listener for the top bar and next button,
 * and the MediaLoader callback that receives the loaded albums.
 */
public class PickerActivity extends AppActivity implements TextWatcher, View.OnClickListener, MediaLoader.Callback
{
	/**
	 * Runs once when the class loads, before any layout is inflated, so AppCompat can resolve
	 * vector drawables referenced from resources.
	 */
	static
	{
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Read from the "YilIilI" extra, default 1. It chooses the layouts, the tab setup, whether
	 * search is shown and where openResult sends a choice.
	 */
	private int pickType;
	private RecyclerView videoRecyclerView, photoRecyclerView, selectedRecyclerView, albumRecyclerView;
	private MediaAdapter videoAdapter, photoAdapter;
	private View nextButton, searchButton, morePhotosButton, loadingBar, rightLayout, albumLayout, longPressTips;
	private TextView emptyView, currentDirView, selectCountText;
	private ImageView backButton, previewImage;
	private EditText searchEdit;
	private List<MediaFileInfo> selectedFiles;
	private List<MediaAlbum> videoAlbums, photoAlbums;
	private AlbumAdapter albumAdapter;
	/**
	 * Last album position chosen on each tab. switchTab and the search-clearing paths use it to
	 * restore the album.
	 */
	private int videoAlbumIndex, photoAlbumIndex;
	/**
	 * Thumbnail cell size in pixels. onCreate sets it only for the grid pick types;
	 * MediaViewHolder and the Glide size overrides read it.
	 */
	private int itemWidth, itemHeight;
	/**
	 * selectMode comes from the "x3saYvD2" extra. multiSelect is turned on only when select mode
	 * is on and the pick type is 1; it makes grid taps toggle items instead of opening them.
	 */
	private boolean selectMode, multiSelect;
	/**
	 * showingPhotos decides which album list, adapter and stored index every shared method works
	 * on.
	 */
	private boolean videoEmpty, photoEmpty, showingPhotos;
	/**
	 * Non-null while a selection is being resolved. startCutting checks it so a second run cannot
	 * start.
	 */
	private PairLoader pairLoader;
	/**
	 * Number of selected items whose type is 2. updateCountText derives the other number from it.
	 */
	private int videoCount;
	private String pageName = "PickPage";
	private PreviewHelper previewHelper;
	private Vibrator vibrator;
	/**
	 * True once the visible adapter holds filtered results instead of an album, so that clearing
	 * the search knows it must restore the album.
	 */
	private boolean searchActive;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.pickType = intent.getIntExtra("YilIilI", 1);
		// The theme is set before setContentView so that it applies to the views being inflated.
		if (pickType == 3)
		{
			pageName = "PickAudioPage";
			setTheme(R.style.EditActivityTheme);
		}
		setContentView(R.layout.activity_picker);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		this.videoAdapter = new MediaAdapter(pickType);
		this.videoRecyclerView = (RecyclerView) findViewById(R.id.video_recycler_view);
		// Pick type 3 uses a plain vertical list with no tabs. All other types use a 3-column
		// grid.
		if (pickType == 3)
		{
			this.videoRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext()));
			tabLayout.setVisibility(View.GONE);
		}
		else
		{
			// Three columns share the screen width minus four 4dp gaps. For example, on a 1080px
			// screen where 4dp is 12px, each cell is (1080 - 48) / 3 = 344px wide.
			int spacing = ActivityLauncher.dpToPx(this, 4);
			this.itemWidth = (ActivityLauncher.getScreenWidth(this) - spacing * 4) / 3;
			if (pickType == 1)
			{
				// Pick type 1 cells are 4:3. itemWidth * 3 is an int product that is then divided
				// as a float, so 344 gives round(258.0) = 258.
				this.itemHeight = Math.round(this.itemWidth * 3 / 4.0f);
			}
			else
			{
				this.itemHeight = this.itemWidth;
			}
			this.videoRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getAppContext(), 3));
			this.videoRecyclerView.addItemDecoration(new GridItemDecoration(spacing, 3));
			this.previewImage = (ImageView) findViewById(R.id.preview_image);
			if (pickType == 1)
			{
				// The photo tab's adapter uses media type 2, which selects the square photo layout
				// and the long-press preview.
				this.photoAdapter = new MediaAdapter(2);
				this.photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recycler_view);
				this.photoRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getAppContext(), 3));
				this.photoRecyclerView.addItemDecoration(new GridItemDecoration(spacing, 3));
				this.photoRecyclerView.setAdapter(this.photoAdapter);
				tabLayout.addTab(tabLayout.newTab().setText(R.string.video), true);
				tabLayout.addTab(tabLayout.newTab().setText(R.string.photo), false);
				tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
				{
					@Override
					public void onTabSelected(TabLayout.Tab tab)
					{
						// Tab events can still arrive while the activity finishes; those are
						// ignored.
						if (isFinishing()) return;
						switchTab(tab.getPosition() == 1);
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab)
					{

					}

					@Override
					public void onTabReselected(TabLayout.Tab tab)
					{

					}
				});
			}
			else
			{
				tabLayout.setVisibility(View.GONE);
			}
		}

		this.videoRecyclerView.setAdapter(videoAdapter);
		this.currentDirView = (TextView) findViewById(R.id.current_dir);
		this.rightLayout = findViewById(R.id.right_layout);
		this.searchEdit = (EditText) findViewById(R.id.search_edit_text);

		this.currentDirView.setOnClickListener(this);
		this.backButton = (ImageView) findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.morePhotosButton = this.rightLayout.findViewById(R.id.btn_more_photos);
		this.morePhotosButton.setOnClickListener(this);
		this.searchButton = this.rightLayout.findViewById(R.id.btn_search);
		this.searchButton.setOnClickListener(this);
		this.loadingBar = findViewById(R.id.loading_bar);
		this.selectMode = getIntent().getBooleanExtra("x3saYvD2", false);
		if (this.selectMode)
		{
			// Select mode builds the horizontal strip of chosen items, the count text and the next
			// button.
			this.selectedFiles = new ArrayList<>();
			this.selectCountText = (TextView) findViewById(R.id.select_count_text);
			this.nextButton = findViewById(R.id.next);
			this.nextButton.setOnClickListener(this);
			this.longPressTips = findViewById(R.id.long_press_tips);
			this.selectedRecyclerView = (RecyclerView) findViewById(R.id.selected_recycler_view);
			this.selectedRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
			this.selectedRecyclerView.addItemDecoration(new ListItemDecoration(ActivityLauncher.dpToPx(this, 15), true));
			SelectedAdapter adapter = new SelectedAdapter();
			this.selectedRecyclerView.setAdapter(adapter);
			// The ItemTouchHelper lets items in the strip be dragged. Reorders reach
			// SelectedAdapter.onItemMove and vibration feedback reaches
			// SelectedViewHolder.onSelected.
			SelectedTouchCallback callback = new SelectedTouchCallback(adapter);
			ItemTouchHelper helper = new ItemTouchHelper(callback);
			helper.attachToRecyclerView(this.selectedRecyclerView);
			// Shows zero counts before anything is chosen.
			updateCountText();
			if (pickType == 1)
			{
				multiSelect = selectMode;
			}
		}
		else
		{
			// Single-pick mode hides the strip, the next button and the tabs, so only the video
			// list is reachable here.
			findViewById(R.id.selected_layout).setVisibility(View.GONE);
			findViewById(R.id.selected_layout_shadow).setVisibility(View.GONE);
			findViewById(R.id.next).setVisibility(View.GONE);
			tabLayout.setVisibility(View.GONE);
		}

		this.searchEdit.addTextChangedListener(this);
		// Pick type 2 offers neither search nor the external picker button.
		if (pickType == 2)
		{
			this.searchButton.setVisibility(View.GONE);
			this.morePhotosButton.setVisibility(View.GONE);
		}
		// The loading bar stays visible until onVideoAlbumsLoaded hides it.
		showLoading();
		// The last argument is true only for pick type 1, the only type that creates a photo
		// adapter.
		MediaLoader.load(getApplicationContext(), pickType, this, pickType == 1);
		if (pickType == 3)
		{
			// Runs after the top-bar views are bound, because it tints them.
			applyDarkTheme();
		}
		// Used only for drag feedback in the selected strip.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Recolours the album overlay, its parent, the top bar, the icons and the search hint for the
	 * dark theme used by pick type 3. It casts searchEdit to ClearEditText and both top-bar
	 * buttons to ImageView, so the layout must declare those view types.
	 */
	private void applyDarkTheme()
	{
		View albumRecyclerView = findViewById(R.id.album_layout);
		albumRecyclerView.setBackgroundColor(0xee000000);
		((ViewGroup) albumRecyclerView.getParent()).setBackgroundColor(0xff202020);
		findViewById(R.id.layout_top).setBackgroundColor(0xff202020);
		ImageViewCompat.setImageTintList(this.backButton, ColorStateList.valueOf(0xffffffff));
		ImageViewCompat.setImageTintList((ImageView) this.searchButton, ColorStateList.valueOf(0xffffffff));
		ImageViewCompat.setImageTintList((ImageView) this.morePhotosButton, ColorStateList.valueOf(0xffffffff));
		this.searchEdit.setHintTextColor(0xa0ffffff);
		((ClearEditText) this.searchEdit).setResetDrawable(R.drawable.close);
	}

	public void showLoading()
	{
		// Skips view changes once the activity is finishing.
		if (isFinishing())
		{
			return;
		}
		this.loadingBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading()
	{
		if (isFinishing() || this.loadingBar == null)
		{
			return;
		}
		this.loadingBar.setVisibility(View.GONE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The logged page name is "PickAudioPage" for pick type 3 and "PickPage" otherwise.
		Analytics.logPage(pageName);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pauses any preview playback when the screen leaves the foreground.
		if (this.previewHelper != null)
		{
			this.previewHelper.pause();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels a selection still being resolved and drops the reference. The preview helper is
		// also released here.
		if (this.pairLoader != null)
		{
			this.pairLoader.cancel();
			this.pairLoader = null;
		}
		if (this.previewHelper != null)
		{
			this.previewHelper.release();
			this.previewHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Handles results from the external pickers started by the more button. 22330 is used for
		// videos or audio and 22331 for photos. A valid path either joins the multi-selection,
		// with 22331 marking it as a photo-album item, or is opened directly. A missing URI or an
		// invalid file shows a toast; other request codes and failures fall through to super.
		if ((requestCode == 22330 || requestCode == 22331)
				&& resultCode == Activity.RESULT_OK && data != null)
		{
			Uri uri = data.getData();
			if (uri != null)
			{
				String path = UriPathResolver.getPath(this, uri);
				if (CacheFileUtils.isFileValid(path, false))
				{
					if (this.multiSelect)
					{
						selectByPath(path, requestCode == 22331);
					}
					else
					{
						openResult(Uri.fromFile(new File(path)));
					}
					return;
				}
			}
			ToastHelper.show(R.string.invalid_video_file);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (isFinishing())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.back:
				// Back first closes an open search box, and only exits the page when no search was
				// open.
				if (hideSearch()) return;
				exitPage();
				break;
			case R.id.btn_search:
				// Opening search closes the album overlay so the two do not overlap.
				if (this.albumLayout != null && this.albumLayout.getVisibility() == View.VISIBLE)
				{
					this.albumLayout.setVisibility(View.GONE);
				}
				showSearch();
				break;
			case R.id.current_dir:
				// The current-directory label toggles the album overlay.
				if (this.albumLayout != null && this.albumLayout.getVisibility() == View.VISIBLE)
				{
					this.albumLayout.setVisibility(View.GONE);
				}
				else
				{
					showAlbumList();
				}
				break;
			case R.id.btn_more_photos:
				// Pick type 3 uses the system audio picker. Otherwise the request code follows the
				// visible tab, so the result knows which album set to match.
				if (this.pickType == 3)
				{
					startAudioPick(22330);
				}
				else
				{
					startPicker(this.showingPhotos ? 22331 : 22330);
				}
				break;
			case R.id.next:
				// Next does nothing while the selection is empty.
				if (!this.selectedFiles.isEmpty())
				{
					startCutting();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onVideoAlbumsLoaded(List<MediaAlbum> videoAlbums)
	{
		if (isFinishing())
		{
			return;
		}
		// Only this callback hides the loading bar; the photo callback leaves it alone.
		hideLoading();
		this.videoAlbums = videoAlbums;
		this.videoEmpty = videoAlbums.isEmpty();
		// If the video tab is visible, it restores the album named by the "sdfsdivby" extra, or
		// the first album. If photos are on top, the hidden video list is only notified.
		if (!this.showingPhotos)
		{
			selectAlbum(this.videoAlbums, findAlbumIndex(this.videoAlbums));
			if (this.videoEmpty) showEmptyView(true);
		}
		else
		{
			this.videoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPhotoAlbumsLoaded(List<MediaAlbum> photoAlbums)
	{
		if (isFinishing())
		{
			return;
		}
		// Mirrors the video callback for the photo tab.
		this.photoAlbums = photoAlbums;
		this.photoEmpty = photoAlbums.isEmpty();
		if (this.showingPhotos)
		{
			selectAlbum(this.photoAlbums, findAlbumIndex(this.photoAlbums));
			if (this.photoEmpty) showEmptyView(true);
		}
		else
		{
			this.photoAdapter.notifyDataSetChanged();
		}
	}

	private void showSearch()
	{
		this.backButton.setImageResource(R.drawable.close);
		this.rightLayout.setVisibility(View.GONE);
		this.searchEdit.setVisibility(View.VISIBLE);
		this.searchEdit.requestFocus();
		ActivityLauncher.setKeyboardVisible(this.searchEdit, true);
	}

	/**
	 * Returns true when it actually closed the search box, so back handling can stop there. The
	 * box is hidden before its text is cleared, so afterTextChanged returns early and the album is
	 * restored here instead. The empty view is hidden unless the current tab really has no albums.
	 */
	private boolean hideSearch()
	{
		if (this.searchEdit.getVisibility() == View.VISIBLE)
		{
			this.backButton.setImageResource(R.drawable.icon_back);
			ActivityLauncher.setKeyboardVisible(this.searchEdit, false);
			this.searchEdit.setVisibility(View.GONE);
			this.rightLayout.setVisibility(View.VISIBLE);
			this.searchEdit.setText(null);
			if (this.searchActive)
			{
				List<MediaAlbum> albums = this.showingPhotos ? this.photoAlbums : this.videoAlbums;
				selectAlbum(albums, this.showingPhotos ? this.photoAlbumIndex : this.videoAlbumIndex);
				this.searchActive = false;
			}
			if (!(this.showingPhotos ? this.photoEmpty : this.videoEmpty))
			{
				showEmptyView(false);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the position of the first album whose name equals the "sdfsdivby" extra. It returns
	 * 0 when the extra is missing, the list is null or no name matches. For example, "Camera" with
	 * albums [All, Camera] gives 1.
	 */
	private int findAlbumIndex(List<MediaAlbum> data)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			String title = intent.getStringExtra("sdfsdivby");
			if (title != null && data != null)
			{
				int i = 0;
				for (MediaAlbum record : data)
				{
					if (title.equals(record.name))
					{
						return i;
					}
					++i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onBackRequested()
	{
		// Back closes things in order: first the album overlay, then the search box, and only then
		// the page.
		if (this.albumLayout != null
				&& this.albumLayout.getVisibility() == View.VISIBLE)
		{
			this.albumLayout.setVisibility(View.GONE);
			return;
		}
		if (hideSearch()) return;
		exitPage();
	}

	private void exitPage()
	{
		finish();
	}

	// Tries the preferred picker first, then the default one, then a plain GET_CONTENT intent.
	private void startPicker(int requestCode)
	{
		boolean started = false;
		String type = this.showingPhotos ? "image/*" : "video/*";
		boolean isfirst = PreferenceUtils.isFirstPick(this);
		if (isfirst)
		{
			try
			{
				startActivityForResult(PickerUtils.createPickIntent(this, type, isfirst), requestCode);
				started = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (!started)
		{
			try
			{
				startActivityForResult(PickerUtils.createPickIntent(this, type, false), requestCode);
				started = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (!started)
		{
			try
			{
				// This last fallback may start nothing at all; see startGetContent.
				startGetContent(requestCode);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		PreferenceUtils.setFirstPick(this, false);
	}

	private void startGetContent(final int requestCode)
	{
		String type = this.showingPhotos ? "image/*" : "video/*";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(type);
		// The resolveActivity check means nothing is started, and no ActivityNotFoundException is
		// thrown, when no app handles the MIME type.
		if (intent.resolveActivity(getPackageManager()) != null)
		{
			startActivityForResult(intent, requestCode);
		}
	}

	private void startAudioPick(int requestCode)
	{
		// ACTION_PICK on external audio content. Any failure to start is only logged.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		try
		{
			startActivityForResult(pickIntent, requestCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showEmptyView(boolean show)
	{
		// The ViewStub is inflated on the first call only. A stub can inflate once, so the
		// resulting text view is cached in emptyView. If the inflated layout lacks that view, the
		// call does nothing.
		if (this.emptyView == null)
		{
			ViewStub stub = (ViewStub) findViewById(R.id.layout_empty_picker_stub);
			this.emptyView = (TextView) stub.inflate().findViewById(R.id.picker_empty_view);
			if (this.emptyView == null)
			{
				return;
			}
		}

		this.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);

		if (show)
		{
			// Pick types 2 and 3 share a message, and type 3 also gets light text for its dark
			// background.
			if (pickType == 2)
			{
				emptyView.setText(R.string.no_files_found);
			}
			else if (pickType == 3)
			{
				emptyView.setText(R.string.no_files_found);
				emptyView.setTextColor(0xa0ffffff);
			}
			else
			{
				emptyView.setText(R.string.no_videos_found);
			}
		}
	}

	private void switchTab(boolean showPhotos)
	{
		// Reselecting the current tab is ignored. showingPhotos is set first because selectAlbum
		// stores the index for, and fills, the adapter that flag names. An active query is then
		// applied again to the newly shown tab.
		if (showPhotos != this.showingPhotos)
		{
			this.showingPhotos = showPhotos;
			selectAlbum(this.showingPhotos ? this.photoAlbums : this.videoAlbums,
					this.showingPhotos ? this.photoAlbumIndex : this.videoAlbumIndex);
			if (searchEdit.getVisibility() == View.VISIBLE && searchEdit.getText().length() > 0)
			{
				filterByName(searchEdit.getText().toString());
			}
			this.videoRecyclerView.setVisibility(this.showingPhotos ? View.GONE : View.VISIBLE);
			this.photoRecyclerView.setVisibility(this.showingPhotos ? View.VISIBLE : View.GONE);
			showEmptyView(this.showingPhotos ? this.photoEmpty : this.videoEmpty);
		}
	}

	private void selectAlbum(List<MediaAlbum> albums, int index)
	{
		// A null list, which is the case for a tab whose albums have not arrived yet, or an index
		// past the end, is ignored. Callers must set showingPhotos first, because the index is
		// stored for that tab. The adapter takes the album's own list reference.
		if (albums == null || index >= albums.size())
		{
			return;
		}
		if (this.showingPhotos)
		{
			this.photoAlbumIndex = index;
		}
		else
		{
			this.videoAlbumIndex = index;
		}
		MediaAlbum album = albums.get(index);
		this.currentDirView.setText(album.name);
		MediaAdapter adapter = showingPhotos ? photoAdapter : videoAdapter;
		adapter.items = album.items;
		adapter.notifyDataSetChanged();
	}

	private void showAlbumList()
	{
		// The overlay and its list are looked up lazily on first use.
		if (this.albumLayout == null)
		{
			this.albumLayout = findViewById(R.id.album_layout);
		}
		if (this.albumRecyclerView == null)
		{
			this.albumRecyclerView = (RecyclerView) this.albumLayout.findViewById(R.id.album_recycler_view);
			this.albumRecyclerView.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));
			this.albumRecyclerView.setAdapter(this.albumAdapter = new AlbumAdapter());
		}
		List<MediaAlbum> albums = this.showingPhotos ? this.photoAlbums : this.videoAlbums;
		// With no albums for the current tab, the overlay is not shown.
		if (albums == null || albums.isEmpty())
		{
			return;
		}
		this.albumLayout.setVisibility(View.VISIBLE);
		// The adapter is notified only when the list instance changes, for example after switching
		// tabs.
		if (this.albumAdapter.albums != albums)
		{
			this.albumAdapter.albums = albums;
			this.albumAdapter.notifyDataSetChanged();
		}
	}

	private void openResult(Uri file)
	{
		// Pick type 3 returns the file URI to the caller and finishes. Type 2 opens the photo
		// editor and type 1 opens CutActivity, and for both this screen stays open.
		if (pickType == 3)
		{
			setResult(Activity.RESULT_OK, new Intent().setData(file));
			finish();
		}
		else if (this.pickType == 2)
		{
			PhotoEditActivity.startWithUri(this, file);
		}
		else
		{
			CutActivity.start(this, file);
		}
	}

	private void startCutting()
	{
		// The pairLoader field blocks re-entry until the result callback clears it. The selection
		// is copied so later taps cannot change the list being resolved. PairLoader runs the first
		// lambda and passes its pair to the second; a null pair launches nothing.
		if (this.pairLoader != null) return;
		this.pairLoader = new PairLoader(this);
		final List<MediaFileInfo> selectedFiles = new ArrayList<>(this.selectedFiles);
		this.pairLoader.start(
				() -> buildSelection(selectedFiles),
				res -> {
					this.pairLoader = null;
					if (res != null)
					{
						launchCutActivity(res.first, res.second);
					}
				}
		);
	}

	private Pair<ArrayList<String>, ArrayList<Integer>> buildSelection(List<MediaFileInfo> files)
	{
		// The activity is passed only through a WeakReference, so the resolver does not keep it
		// reachable.
		return PickerUtils.resolveClips(new WeakReference<Activity>(this), files);
	}

	private void launchCutActivity(ArrayList<String> files, ArrayList<Integer> types)
	{
		// Both lists must be non-empty. The byte flag and the two lists go under their keys, and
		// this screen finishes after starting CutActivity.
		if (isFinishing() || files == null || types == null || files.isEmpty() || types.isEmpty())
		{
			return;
		}
		Intent intent = new Intent(this, CutActivity.class);
		intent.putExtra("aTSv8iGm", (byte) 1);
		intent.putExtra("MAsrEyPR", files);
		intent.putExtra("p2D6pWz4", types);
		startActivity(intent);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Ignored while the box is hidden, which is the state hideSearch leaves it in when it
		// clears the text.
		if (searchEdit.getVisibility() != View.VISIBLE)
		{
			return;
		}
		// Empty text restores the current album, but only after a filter was applied. Any other
		// text filters again on each change.
		if (TextUtils.isEmpty(s))
		{
			if (searchActive)
			{
				List<MediaAlbum> albums = this.showingPhotos ? this.photoAlbums : this.videoAlbums;
				selectAlbum(albums, this.showingPhotos ? this.photoAlbumIndex : this.videoAlbumIndex);
				this.searchActive = false;
			}
		}
		else
		{
			filterByName(s.toString());
		}
	}

	/**
	 * Searches only the first album of the current tab, comparing display names case-insensitively
	 * in the English locale. For example, "CLIP" matches "my_clip.mp4". When the tab has no albums
	 * the adapter gets a null list and shows nothing. searchActive is set in every case, so
	 * clearing the search restores the album.
	 */
	private void filterByName(String key)
	{
		List<MediaAlbum> albums = this.showingPhotos ? this.photoAlbums : this.videoAlbums;
		MediaAdapter adapter = this.showingPhotos ? this.photoAdapter : this.videoAdapter;
		List<MediaFileInfo> searchResult = null;
		if (albums != null && !albums.isEmpty())
		{
			key = key.toLowerCase(Locale.ENGLISH);
			MediaAlbum album = albums.get(0);
			if (album != null && album.items != null)
			{
				searchResult = new ArrayList<>(album.items.size());
				for (MediaFileInfo item : album.items)
				{
					if (item.getDisplayName().toLowerCase(Locale.ENGLISH).contains(key))
					{
						searchResult.add(item);
					}
				}
			}
		}
		this.searchActive = true;
		adapter.items = searchResult;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Finds the first loaded item whose path equals the given one, ignoring case, in the video or
	 * photo albums. If that item is already selected nothing happens. If no loaded item matches,
	 * PickerUtils.createMediaInfo builds a record, and a null record is dropped. The strip and the
	 * count text are refreshed here because addSelected does neither.
	 */
	private void selectByPath(String path, boolean fromPhotoAlbum)
	{
		List<MediaAlbum> albums = fromPhotoAlbum ? photoAlbums : videoAlbums;
		MediaFileInfo record = null;
		if (albums != null)
		{
			outer:
			for (MediaAlbum album : albums)
			{
				if (album.items != null)
				{
					for (MediaFileInfo item : album.items)
					{
						if (path.equalsIgnoreCase(item.getPath()))
						{
							if (selectedFiles.contains(item))
							{
								return;
							}
							record = item;
							break outer;
						}
					}
				}
			}
		}
		if (record == null)
		{
			record = PickerUtils.createMediaInfo(path, fromPhotoAlbum);
		}
		if (record != null)
		{
			addSelected(record, null);
			this.selectedRecyclerView.getAdapter().notifyDataSetChanged();
			updateCountText();
		}
	}

	/**
	 * The first addition switches next to its enabled background, and reaching exactly two items
	 * shows the long-press reorder hint. A grid toggle receives its number, which is the new size
	 * because the item was appended, so the third pick shows "3". Without a toggle, the visible
	 * grid is refreshed only when the item's type-2 test equals showingPhotos.
	 */
	private void addSelected(MediaFileInfo item, SelectionToggle toggle)
	{
		if (this.selectedFiles.isEmpty())
		{
			this.nextButton.setBackgroundResource(R.drawable.btn_purple_oval);
		}
		this.selectedFiles.add(item);
		if (item.getType() == 2)
		{
			++videoCount;
		}
		if (this.selectedFiles.size() == 2)
		{
			this.longPressTips.setVisibility(View.VISIBLE);
		}
		if (toggle != null)
		{
			toggle.setCount(String.valueOf(selectedFiles.size()));
		}
		else if ((item.getType() == 2) == showingPhotos)
		{
			MediaAdapter adapter = showingPhotos ? photoAdapter : videoAdapter;
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}

	private void updateCountText()
	{
		// Everything not of type 2 is printed first. For example, five selected with two of type 2
		// gives "3 <video> / 2 <photo> <selected>", using the localized strings.
		int imageCount = this.selectedFiles.size() - this.videoCount;
		this.selectCountText.setText(
				String.format(Locale.ENGLISH, "%d %s / %d %s %s",
						imageCount,
						getString(R.string.video),
						this.videoCount,
						getString(R.string.photo),
						getString(R.string.picker_selected)
				)
		);
	}

	/**
	 * Backs one grid or the audio list. mediaType chooses the row layout, how thumbnails load and
	 * how clicks are handled. items is replaced as a whole by selectAlbum and filterByName.
	 */
	private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, SelectionToggle.Listener, PreviewHelper.Listener
	{
		private final int mediaType, layoutRes;
		private List<MediaFileInfo> items;
		/**
		 * True from a long press until the finger lifts, so a preview that finishes loading late
		 * is not shown.
		 */
		private boolean longPressing;
		/**
		 * Largest long-press preview size: the screen minus a margin on each side.
		 */
		private int maxWidth, maxHeight;

		MediaAdapter(int type)
		{
			this.mediaType = type;
			// 24dp shifted left once doubles it for both sides. For example, with 24dp at 72px the
			// margin is 144, so a 1080x1920 screen allows previews up to 936x1776.
			int padding = ActivityLauncher.dpToPx(PickerActivity.this, 24) << 1;
			Point size = ActivityLauncher.getScreenSize(PickerActivity.this);
			this.maxWidth = size.x - padding;
			this.maxHeight = size.y - padding;
			switch (type)
			{
				case 2:
					this.layoutRes = R.layout.item_picker_grid_photo;
					break;
				case 3:
					// The first type-3 adapter creates the shared preview helper, with itself as
					// the listener.
					if (previewHelper == null)
					{
						previewHelper = new PreviewHelper(this);
					}
					this.layoutRes = R.layout.item_picker_line;
					break;
				default:
					this.layoutRes = R.layout.item_picker_grid;
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(layoutRes, parent, false);
			return new MediaViewHolder(itemView, mediaType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Skips binding once the activity is finishing.
			if (isFinishing()) return;
			MediaFileInfo item = this.items.get(position);
			MediaViewHolder viewHolder = (MediaViewHolder) holder;
			if (viewHolder.nameView != null)
			{
				viewHolder.nameView.setText(item.getDisplayName());
			}
			if (viewHolder.durationView != null)
			{
				// Type 1 shows its duration. Type 3 shows the duration, " | " and the formatted
				// file size. Other types hide the field.
				if (item.getType() == 1)
				{
					viewHolder.durationView.setText(item.getDurationText());
					viewHolder.durationView.setVisibility(View.VISIBLE);
				}
				else if (item.getType() == 3)
				{
					viewHolder.durationView.setText(item.getDurationText());
					viewHolder.durationView.append(" | ");
					viewHolder.durationView.append(ServiceStarter.formatSize(item.size));
					viewHolder.durationView.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.durationView.setVisibility(View.GONE);
				}
			}
			// Rows that have a play icon are wired to the preview helper. The row keeps its thumb
			// so a row click can drive the preview, and the right button carries its item so it
			// can be opened.
			if (viewHolder.playIcon != null)
			{
				previewHelper.bind(viewHolder.playIcon, viewHolder.thumb, viewHolder.barView, viewHolder.progressView, item);
				viewHolder.itemView.setTag(R.id.tagID_imageView, viewHolder.thumb);
				viewHolder.rightButton.setOnClickListener(this);
				viewHolder.rightButton.setTag(item);
			}
			if (multiSelect)
			{
				// The listener is detached while the checked state of a recycled row is restored,
				// so restoring it cannot call onToggle and change the selection. The number is the
				// item's 1-based position in selectedFiles.
				viewHolder.toggle.setListener(null);
				int index = selectedFiles.indexOf(item);
				if (index >= 0)
				{
					viewHolder.toggle.setCount(String.valueOf(index + 1));
					viewHolder.toggle.setChecked(true);
				}
				else
				{
					viewHolder.toggle.setChecked(false);
				}
				viewHolder.toggle.setListener(this);
				viewHolder.toggle.setData(item);
				viewHolder.toggle.setMaskVisibility(View.VISIBLE);
				// Row and thumb clicks find the toggle through this tag and flip it.
				viewHolder.itemView.setTag(R.id.tagID_obj, viewHolder.toggle);
			}
			else
			{
				if (viewHolder.toggle != null)
				{
					viewHolder.toggle.setMaskVisibility(View.GONE);
				}
				// In single-pick mode the row carries the item itself, so a click can open it.
				viewHolder.itemView.setTag(R.id.tagID_obj, item);
			}

			// The thumb's tag, keyed by its own view id, remembers the path already requested.
			// Rebinding the same item skips a new Glide request, and onLongClick reads that path
			// back.
			if (!item.getPath().equals(viewHolder.thumb.getTag(viewHolder.thumb.getId())))
			{
				viewHolder.thumb.setTag(viewHolder.thumb.getId(), item.getPath());
				if (mediaType == 3)
				{
					Glide.with(PickerActivity.this).asBitmap().load(item.getPath())
							.centerCrop().listener(new AudioThumbLoader(item.getPath(), MyApplication.getAppContext()))
							.placeholder(R.drawable.ic_music_thumb)
							.into(viewHolder.thumb);
				}
				else
				{

					RequestBuilder<Bitmap> builder = Glide.with(PickerActivity.this).asBitmap().load(item.getPath())
							.centerCrop().skipMemoryCache(false);
					// Type 1 thumbnails use the 4:3 cell size, a load listener and a movie
					// placeholder. Photos are square and fall back to a photo icon on error.
					if (mediaType == 1)
					{
						builder = builder.override(itemWidth, itemHeight).listener(new ImageLoadListener(item.getPath(), MyApplication.getAppContext()))
								.placeholder(R.drawable.ic_movie_thumb_pick);
					}
					else
					{
						builder = builder.override(itemWidth, itemWidth)
								.error(R.drawable.ic_photo_thumb);
					}
					builder.into(viewHolder.thumb);
				}
			}

			// Photo thumbs get touch and long-press handling for the full-size preview. Their
			// click tag matches the row's, so tapping the thumb behaves like tapping the row.
			if (mediaType == 2)
			{
				viewHolder.thumb.setOnTouchListener(this);
				viewHolder.thumb.setOnLongClickListener(this);
				viewHolder.thumb.setTag(R.id.tagID_obj, multiSelect ? viewHolder.toggle : item);
				viewHolder.thumb.setOnClickListener(this);
			}
			viewHolder.itemView.setOnClickListener(this);
		}

		@Override
		public int getItemCount()
		{
			// Null items count as zero rows. This covers the time before albums load and a search
			// with no albums.
			return this.items != null ? this.items.size() : 0;
		}

		@Override
		public void onClick(View v)
		{
			if (isFinishing()) return;
			// In multi-select every clickable view carries a SelectionToggle, and flipping it
			// leads to onToggle.
			if (multiSelect)
			{
				Object o = v.getTag(R.id.tagID_obj);
				SelectionToggle toggle = (SelectionToggle) o;
				toggle.toggle();
			}
			else
			{
				// Otherwise the right button opens its tagged item. In pick type 3 a row click
				// goes to the preview helper together with the row's thumb, and any other row
				// opens the item in its tag.
				if (v.getId() == android.support.design.R.id.right)
				{
					MediaFileInfo item = (MediaFileInfo) v.getTag();
					if (item == null)
					{
						return;
					}
					openResult(Uri.fromFile(new File(item.getPath())));
				}
				else if (pickType == 3)
				{
					if (previewHelper != null)
						previewHelper.onClick((View) v.getTag(R.id.tagID_imageView));
				}
				else
				{
					MediaFileInfo item = (MediaFileInfo) v.getTag(R.id.tagID_obj);
					if (item == null)
					{
						return;
					}
					openResult(Uri.fromFile(new File(item.getPath())));
				}

			}
		}

		@Override
		public void onToggle(SelectionToggle toggle, boolean isChecked)
		{
			// Checking a 101st item is undone by setChecked(false, true). Unchecking removes the
			// item, updates the counters and refreshes the grid so that the remaining toggles
			// renumber; for example, removing the first of three makes the others show 1 and 2.
			if (toggle.getData() instanceof MediaFileInfo)
			{
				MediaFileInfo item = (MediaFileInfo) toggle.getData();
				if (isChecked)
				{
					if (selectedFiles.size() >= 100)
					{
						toggle.setChecked(false, true);
					}
					else
					{
						addSelected(item, toggle);
					}
				}
				else
				{
					selectedFiles.remove(item);
					if (selectedFiles.isEmpty())
					{
						nextButton.setBackgroundResource(R.drawable.bg_oval_disable);
					}
					if (item.getType() == 2)
					{
						--videoCount;
					}
					if (selectedFiles.size() == 1)
					{
						longPressTips.setVisibility(View.INVISIBLE);
					}
					MediaAdapter adapter = showingPhotos ? photoAdapter : videoAdapter;
					adapter.notifyDataSetChanged();
				}
				selectedRecyclerView.getAdapter().notifyDataSetChanged();
				updateCountText();
			}
		}

		@Override
		public boolean onLongClick(View v)
		{
			// Only views tagged with a path under their own id, which are the photo thumbs bound
			// above, produce a preview. Returning true consumes the long press.
			String path = (String) v.getTag(v.getId());
			if (path != null)
			{
				this.longPressing = true;
				previewImage.setImageDrawable(null);
				// Loads at most maxWidth by maxHeight, fitted inside and bypassing the memory
				// cache.
				Glide.with(PickerActivity.this).load(path).override(this.maxWidth, this.maxHeight).fitCenter().skipMemoryCache(true).listener(new RequestListener<Drawable>()
				{
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
					{
						if (longPressing && previewImage != null)
						{
							previewImage.setVisibility(View.VISIBLE);
							previewImage.setImageDrawable(resource.getCurrent());
						}
						// Returning true keeps Glide from setting the image itself. The drawable
						// appears only if the finger is still down when loading ends.
						return true;
					}

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
					{
						// Returning false leaves the failure to Glide's normal handling.
						return false;
					}
				}).into(previewImage);
				Analytics.logEvent(pageName, "LongClick");
				return true;
			}
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Lifting, cancelling or moving outside ends any preview. Returning false lets click
			// and long-click detection still receive the events.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					longPressing = false;
					if (previewImage.getVisibility() == View.VISIBLE)
					{
						previewImage.setImageDrawable(null);
						previewImage.setVisibility(View.GONE);
					}
					break;
			}
			return false;
		}

		@Override
		public void onItemChanged(MediaFileInfo previous, MediaFileInfo current)
		{
			// Called by the preview helper when its current item changes; every row is rebound so
			// play state shows correctly.
			notifyDataSetChanged();
		}
	}

	/**
	 * Each view may be missing depending on the inflated layout, which is why onBindViewHolder
	 * checks several of them for null.
	 */
	private class MediaViewHolder extends RecyclerView.ViewHolder
	{
		final ImageView thumb, playIcon, rightButton;
		final TextView durationView, nameView;
		final BarView barView;
		final ProgressView progressView;
		final SelectionToggle toggle;

		MediaViewHolder(View parent, int mediaType)
		{
			super(parent);
			this.thumb = (ImageView) parent.findViewById(com.rateus.lib.R.id.icon);
			this.durationView = (TextView) parent.findViewById(R.id.duration);
			this.nameView = (TextView) parent.findViewById(R.id.name);
			this.playIcon = (ImageView) parent.findViewById(R.id.ic_play);
			this.rightButton = (ImageView) parent.findViewById(android.support.design.R.id.right);
			this.barView = (BarView) parent.findViewById(R.id.barview);
			this.progressView = (ProgressView) parent.findViewById(R.id.progress_view);
			// Grid rows get their thumb sized to the cell, square for photos, and a
			// SelectionToggle built from the count text and the mask. Audio rows have no toggle.
			if (mediaType != 3)
			{
				ViewGroup.LayoutParams params = this.thumb.getLayoutParams();
				params.width = itemWidth;
				params.height = mediaType == 2 ? itemWidth : itemHeight;
				this.toggle = new SelectionToggle((TextView) parent.findViewById(com.rateus.lib.R.id.text), parent.findViewById(R.id.mask));
			}
			else
			{
				this.toggle = null;
			}
		}
	}

	/**
	 * Fills the album overlay. showAlbumList sets albums to the current tab's list.
	 */
	private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
	{
		private List<MediaAlbum> albums;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.item_album, parent, false);
			return new AlbumViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
			MediaAlbum record = this.albums.get(position);
			// Shows the item count and the first item's thumbnail. The same path-tag check as in
			// MediaAdapter avoids reloading. Type 1 and type 3 get their own listeners and
			// placeholders. An empty album clears the image, and a null item list clears only the
			// count.
			if (record.items != null)
			{
				viewHolder.countView.setText(String.valueOf(record.items.size()));
				if (!record.items.isEmpty())
				{
					MediaFileInfo item = record.items.get(0);
					if (item.getPath().equals(viewHolder.thumb.getTag(viewHolder.thumb.getId())))
					{
// same path
					}
					else
					{
						viewHolder.thumb.setTag(viewHolder.thumb.getId(), item.getPath());
						RequestBuilder<Bitmap> builder =
								Glide.with(PickerActivity.this).asBitmap().load(item.getPath()).centerCrop().skipMemoryCache(false);
						if (item.getType() == 1)
						{
							builder = builder.listener(new ImageLoadListener(item.getPath(), MyApplication.getAppContext()))
									.placeholder(R.drawable.ic_movie_thumb);
						}
						else if (item.getType() == 3)
						{
							AudioThumbLoader loader = new AudioThumbLoader(item.getPath(), MyApplication.getAppContext());
							builder = builder.listener(loader).placeholder(R.drawable.ic_music_thumb);
						}
						builder.into(viewHolder.thumb);
					}
				}
				else
				{
					viewHolder.thumb.setImageDrawable(null);
				}
			}
			else
			{
				viewHolder.countView.setText(null);
			}
			viewHolder.nameView.setText(record.name);
			viewHolder.itemView.setOnClickListener(this);
			// The click handler reads the row position from this tag.
			viewHolder.itemView.setTag(R.id.tagID_int, position);
		}

		@Override
		public int getItemCount()
		{
			return this.albums != null ? this.albums.size() : 0;
		}

		@Override
		public void onClick(View v)
		{
			if (isFinishing()) return;
			Object posObj = v.getTag(R.id.tagID_int);
			if (posObj != null)
			{
				// Closes the overlay, then shows the chosen album. That album belongs to the
				// visible tab, because showAlbumList took the list from the same showingPhotos
				// flag that selectAlbum uses.
				if (albumLayout != null &&
						albumLayout.getVisibility() == View.VISIBLE)
				{
					albumLayout.setVisibility(View.GONE);
				}
				int position = (Integer) posObj;
				selectAlbum(this.albums, position);
			}
		}
	}

	private class AlbumViewHolder extends RecyclerView.ViewHolder
	{
		final TextView nameView, countView;
		final ImageView thumb;

		AlbumViewHolder(View parent)
		{
			super(parent);
			this.nameView = (TextView) parent.findViewById(R.id.name);
			this.countView = (TextView) parent.findViewById(R.id.count);
			this.thumb = (ImageView) parent.findViewById(com.rateus.lib.R.id.icon);
			// White names for the dark theme of pick type 3.
			if (pickType == 3) nameView.setTextColor(0xffffffff);
		}
	}

	/**
	 * Shows selectedFiles in the horizontal strip. SelectedTouchCallback calls onItemMove during
	 * drags.
	 */
	private class SelectedAdapter extends RecyclerView.Adapter
			implements View.OnClickListener, SelectedTouchCallback.Listener
	{
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			bindHolder((SelectedViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return createHolder(parent, viewType);
		}

		@Override
		public void onItemMove(int fromPosition, int toPosition)
		{
			// Swaps the entries inside selectedFiles itself, so the order passed to startCutting
			// follows the drag. For example, moving 0 to 1 turns [A, B, C] into [B, A, C]. The
			// grid refresh renumbers its toggles.
			Collections.swap(selectedFiles, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
			(showingPhotos ? photoAdapter : videoAdapter).notifyDataSetChanged();
		}

		public SelectedViewHolder createHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View itemView = inflater.inflate(R.layout.item_selected_video, parent, false);
			return new SelectedViewHolder(itemView);
		}

		public void bindHolder(SelectedViewHolder holder, int position)
		{
			MediaFileInfo info = selectedFiles.get(position);
			// Uses the same path-tag check to avoid reloading. Type-2 items load with no listener
			// or placeholder and fall back to a photo icon. Other items use ImageLoadListener and
			// movie placeholders, and also show their duration.
			if (info.getPath().equals(holder.thumb.getTag(holder.thumb.getId())))
			{
// same path
			}
			else
			{
				holder.thumb.setTag(holder.thumb.getId(), info.getPath());
				Glide.with(PickerActivity.this).asBitmap().load(info.getPath())
						.centerCrop().skipMemoryCache(false)
						.listener(info.getType() == 2 ? null : new ImageLoadListener(info.getPath(), MyApplication.getAppContext()))
						.placeholder(info.getType() == 2 ? 0 : R.drawable.ic_movie_thumb)
						.error(info.getType() == 2 ? R.drawable.ic_photo_thumb : R.drawable.ic_movie_thumb)
						.into(holder.thumb);
			}

			if (info.getType() == 2)
			{
				holder.durationView.setVisibility(View.GONE);
			}
			else
			{
				holder.durationView.setText(info.getDurationText());
				holder.durationView.setVisibility(View.VISIBLE);
			}
			// The delete button carries its item, so removal looks it up by value rather than by a
			// possibly stale position.
			holder.deleteView.setTag(info);
			holder.deleteView.setOnClickListener(this);
		}

		@Override
		public int getItemCount()
		{
			return selectedFiles != null ? selectedFiles.size() : 0;
		}

		@Override
		public void onClick(View v)
		{
			if (isFinishing() || v.getTag() == null)
			{
				return;
			}
			// An item no longer in the selection is ignored. Otherwise it is removed, and the same
			// state as in onToggle is updated. notifyItemRemoved animates the strip, and the grid
			// refresh clears the item's toggle and renumbers the others.
			MediaFileInfo info = (MediaFileInfo) v.getTag();
			int index = selectedFiles.indexOf(info);
			if (index == -1)
			{
				return;
			}
			selectedFiles.remove(index);
			if (selectedFiles.isEmpty())
			{
				nextButton.setBackgroundResource(R.drawable.bg_oval_disable);
			}
			if (info.getType() == 2)
			{
				--videoCount;
			}
			updateCountText();
			if (selectedFiles.size() == 1)
			{
				longPressTips.setVisibility(View.INVISIBLE);
			}
			notifyItemRemoved(index);

			MediaAdapter adapter = showingPhotos ? photoAdapter : videoAdapter;
			adapter.notifyDataSetChanged();
		}
	}

	private class SelectedViewHolder extends RecyclerView.ViewHolder implements SelectedTouchCallback.ViewHolderListener
	{
		final View deleteView;
		final ImageView thumb;
		final TextView durationView;

		SelectedViewHolder(View itemView)
		{
			super(itemView);
			this.deleteView = itemView.findViewById(R.id.delete);
			this.thumb = (ImageView) itemView.findViewById(com.rateus.lib.R.id.icon);
			this.durationView = (TextView) itemView.findViewById(R.id.duration);
		}

		@Override
		public void onSelected()
		{
			// Vibrates for 100 ms when the drag helper picks up a row. Any exception, such as a
			// SecurityException without vibrate permission, is only logged.
			try
			{
				if (vibrator != null)
				{
					vibrator.vibrate(100);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onClear()
		{

		}
	}
}
