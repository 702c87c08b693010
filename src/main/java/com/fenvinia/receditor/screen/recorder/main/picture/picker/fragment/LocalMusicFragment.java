/*
 * Lists the device's audio in folders and lets the user open the system file picker, returning a
 * file it picked to the host activity. Music loads once in onCreate into one folder list that both
 * the song adapter and the folder popup adapter read. The load callback and onCreateView each set
 * a flag, and whichever runs second checks whether the list footer is on screen. The song list
 * always ends with a footer row; that row, and a footer added under the empty view, open the
 * system picker. A picked file is checked by extension, looked up in the media store and, if
 * found, packed into a result intent before the activity finishes.
 */
package com.fenvinia.receditor.screen.recorder.main.picture.picker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import valvinex.message.R;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.adapter.FolderAdapter;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.adapter.BaseMediaAdapter;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.viewholder.MusicViewHolder;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.data.MediaInfo;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MusicFolder;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.util.MusicLoader;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.util.SongComparator;
import com.fenvinia.receditor.screen.recorder.main.videos.edit.VideoEditHelper;
import com.fenvinia.receditor.screen.recorder.report.ReportHelper;
import com.fenvinia.receditor.screen.recorder.ui.DuEmptyView;
import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screen.recorder.utils.FileUtil;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screenrecorder.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.UriPathResolver;

public class LocalMusicFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The empty view stub for the current view hierarchy; null until the first time the empty
     * state is shown in that view.
     */
    private ViewStub  emptyStub;
    /**
     * Remembers the last empty state asked for, so onViewCreated can apply it again to a newly
     * created view.
     */
    private boolean  emptyVisible = false;

    private   FolderAdapter folderAdapter;
    private   MusicListAdapter adapter;
    private RecyclerView recyclerView;
    protected List<MusicFolder> folders;
    private View shadowView;
    private View folderSelectView;
    private ListPopupWindow folderPopup;
    private TextView folderNameView;
    private String currentTitle;
    private MusicViewHolder.SelectionListener  selectListener;
    /**
     * True when the footer was visible at the last updateLoadMoreState check; the scroll listener
     * only reports the footer while this is false.
     */
    private boolean atBottom = false;
    /**
     * dataLoaded and viewCreated together let updateLoadMoreState run once both the music and the
     * list view exist, in either order.
     */
    private boolean dataLoaded = false;
    private boolean viewCreated = false;

    /**
     * Arguments are attached only when a bundle is given; with null the fragment has no arguments.
     */
    public static LocalMusicFragment  newInstance(Bundle  bundle){

        LocalMusicFragment  musicFragment = new LocalMusicFragment();
        if(bundle != null)
        {
            musicFragment.setArguments(bundle);
        }

        return  musicFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps the folder list and both adapters across activity
        // recreation, so onCreate and the music load are not repeated; only the view is rebuilt.
        this.setRetainInstance(true);

        folders = new ArrayList<MusicFolder>();
        // Both adapters get the same list object that the load callback clears and refills, so a
        // position in the folder popup is also an index into this list and into the song adapter's
        // folders.
        adapter = new MusicListAdapter(this.folders);
        folderAdapter = new FolderAdapter(this.getContext().getApplicationContext(), this.folders, com.fenvinia.receditor.screenrecorder.R.layout.durec_music_folder_item, com.fenvinia.receditor.screenrecorder.R.string.durec_music_count, com.fenvinia.receditor.screenrecorder.R.style.DurecFolderCount);


        loadMusic();
    }

    /**
     * Without an attached activity nothing is loaded and no callback ever sets dataLoaded.
     */
    private void loadMusic(){

        if(getActivity() != null)
        {
            MusicLoader.loadFolders(getActivity(), new MusicLoader.MusicLoaderListener() {
                @Override
                public void musicLoadCallBack(List<MusicFolder> folders) {
                     // A null or empty result takes the same path: the empty view is shown and the
                     // folder selector is hidden.
                     if(folders != null && folders.size() > 0)
                     {
                         setEmptyVisible(false);
                         // Songs inside each folder are sorted before the shared list is replaced,
                         // so adapters never see the unsorted order.
                         sortTracks(folders);

                        LocalMusicFragment.this.folders.clear();
                        LocalMusicFragment.this.folders.addAll(folders);
                        // The old selected index may not exist in the new list, so the adapter
                        // goes back to folder 0, the same folder whose name showFolders puts in
                        // the title.
                        adapter.setSelectedFolder(0);
                        adapter.notifyDataSetChanged();
                        showFolders(LocalMusicFragment.this.folders);
                     }
                     else
                     {
                         setEmptyVisible(true);
                         showFolders((List<MusicFolder>)null);
                     }
                     // The value reported is the number of folders, not songs, and "0" when the
                     // result is null.
                     ReportHelper.report("trim_details", "music_number", folders == null ? String.valueOf(0) : String.valueOf(folders.size()));
                     dataLoaded = true;
                     // If the view is not built yet, onCreateView makes this check once it sees
                     // dataLoaded.
                     if(viewCreated)
                     {
                         updateLoadMoreState();
                     }
                }
            });

        }
    }


    private void  sortTracks(List<MusicFolder> folders) {
        if (folders != null && folders.size() > 0)
        {

            // Each folder's list is sorted in place with SongComparator and set back on the
            // folder.
            for (MusicFolder folder : folders) {
                List<MediaItem> mediaList = folder.getItems();
                Collections.sort(mediaList, new SongComparator());
                folder.setItems(mediaList);
            }
        }
    }


    /**
     * Because the adapter count always includes the footer, this is true exactly when the footer
     * row is showing. With nothing laid out, findLastVisibleItemPosition gives -1, which never
     * equals a count minus one of at least 0.
     */
    private boolean isLastItemVisible()
    {
        if(recyclerView == null){
            return  false;
        }

        // The cast holds because createLayoutManager is the only source of this list's layout
        // manager.
        LinearLayoutManager  layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;

    }

    private RecyclerView.LayoutManager createLayoutManager(Context context)
    {

        return new LinearLayoutManager(context);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_music_list_layout, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.rv_list);
        shadowView = rootView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.shadow_cover);
        // getContext is used here, and the view later reads its context from the layout manager
        // for measuring rows.
        recyclerView.setLayoutManager(createLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only the bottom padding is set, so the last rows and the footer can scroll above
        // whatever covers the list's lower edge.
        recyclerView.setPadding(0, 0, 0, this.getResources().getDimensionPixelOffset(com.fenvinia.receditor.screenrecorder.R.dimen.durec_music_list_bottom_padding));
        initFolderSelector(rootView);

        // The listener is a field, so onDestroyView can remove this same instance from the old
        // RecyclerView.
        recyclerView.addOnScrollListener(scrollListener);
        viewCreated = true;
        if(dataLoaded)
        {
            updateLoadMoreState();
        }

        return rootView;
    }


    /**
     * FOOTER显示后回调
     */
    private void updateLoadMoreState(){

        // Sets atBottom from the current layout and, when the footer is already visible without
        // scrolling (for example a folder of two songs), reports it at once.
        if(isLastItemVisible())
        {
            atBottom = true;
            VideoEditHelper.onLocalMusicFooterShown();
        }
        else
        {
            atBottom= false;
        }

    }

    private RecyclerView.OnScrollListener scrollListener =new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Fires when scrolling comes to rest with the footer visible. atBottom is not changed
            // here, so if the footer was not visible at load time, each stop at the bottom reports
            // again.
            if(!atBottom && newState == recyclerView.SCROLL_STATE_IDLE && isLastItemVisible())
            {
                VideoEditHelper.onLocalMusicFooterShown();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The load callback may have run while there was no view; this applies the remembered
        // empty state to the new view.
        this.setEmptyVisible(emptyVisible);
    }



    @Override
    public void onDestroyView() {
        // The retained fragment outlives this RecyclerView, so the listener is removed before the
        // view goes away.
        recyclerView.removeOnScrollListener(scrollListener);;
        // The stub belongs to the view torn down here, so the next view inflates its own.
        emptyStub = null;
        super.onDestroyView();
    }

    private void setEmptyVisible( final boolean  visible)
    {
        emptyVisible = visible;
        if(visible)
        {
            // The stub is inflated at most once per view. After inflation, setVisibility on a
            // ViewStub applies to the inflated view, so the same field shows and hides the empty
            // view.
            if(emptyStub == null){

                View view = this.getView();

                // With no view yet, only emptyVisible is recorded, and onViewCreated calls this
                // again later.
                if(view != null)
                {
                    emptyStub = (ViewStub) view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_empty_view);
                    DuEmptyView duEmptyView = (DuEmptyView)emptyStub.inflate();
                    duEmptyView.setIcon(com.fenvinia.receditor.screenrecorder.R.drawable.durec_no_music);
                    duEmptyView.setMessage(com.fenvinia.receditor.screenrecorder.R.string.durec_no_available_music);

                    // The extra footer gives the empty screen a way into the system picker, since
                    // the list footer may be covered by the empty view.
                    addNoMusicFooter(duEmptyView);

                    emptyStub.setVisibility(View.VISIBLE);
                }

            }
            else
            {
                emptyStub.setVisibility(View.VISIBLE);
            }
        }
        else
        {

            if(emptyStub != null)
            {
                emptyStub.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Appends a picker footer to the LinearLayout that holds the empty view's message, so the
     * message view's parent must be a LinearLayout.
     */
    private void addNoMusicFooter(View view)
    {
        ViewParent container = view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_empty_message).getParent();
        LinearLayout linearLayout = (LinearLayout)container;
        LayoutInflater  layoutInflater = LayoutInflater.from(getActivity());
        // With a null root, the layout parameters from the XML root are not applied, and addView
        // gives the footer the LinearLayout's default parameters.
        View footer =  layoutInflater.inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_no_find_music_layout, null, false);

        footer.setBackgroundResource(com.obrario.R.drawable.notification_bg_low_pressed);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openFilePicker();
                VideoEditHelper.onLocalMusicFooterClicked();
            }
        });

        linearLayout.addView(footer);

    }

    /**
     * Shows the songs of the selected folder followed by one footer row. The folders it reads are
     * the same list object the fragment passes in.
     */
    private class MusicListAdapter extends BaseMediaAdapter<RecyclerView.ViewHolder>{

        /**
         * A view type number kept apart from song types; positions that are not the last one use
         * the media item's own type.
         */
        private static final int FOOTER_TYPE = 153;

        public MusicListAdapter(List<MusicFolder> list) {
            folders = list;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any view type other than FOOTER_TYPE gets a song row.
            if(viewType == MusicListAdapter.FOOTER_TYPE)
            {
                return  new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_no_find_music_layout, parent, false));
            }
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.fenvinia.receditor.screenrecorder.R.layout.durec_music_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Footer rows need no binding; the click handler is set once in FooterHolder.
            if(getItemViewType(position) != MusicListAdapter.FOOTER_TYPE)
            {

                MediaItem  mediaItem = folders.get(selectedFolder).getItems().get(position);
                MusicViewHolder  musicHolder = (MusicViewHolder)holder;
                musicHolder.bind(mediaItem,position);
                // Sets the listener on each bind, so rows bound after setSelectionListener pick up
                // the new listener.
                musicHolder.setSelectionListener(selectListener);
            }
        }

        @Override
        public int getItemCount() {

            // Song count of the selected folder plus one for the footer. For example, 3 songs give
            // 4 rows (0 to 2 songs, 3 footer); no folders give 1 row, the footer alone.
            int count = 0;
            if(folders != null && folders.size() > 0)
            {
                count =  folders.get(selectedFolder).getItems().size();
            }

            count++;
            return  count;
        }

        @Override
        public int getItemViewType(int position) {

            // The last position is always the footer, so get(position) below only sees indexes
            // within the folder's item list.
            if(position == this.getItemCount() - 1)
            {
                return MusicListAdapter.FOOTER_TYPE;
            }

            MediaItem mediaItem = folders.get(selectedFolder).getItems().get(position);
            return mediaItem.getInfo().type;
        }

        private class FooterHolder extends RecyclerView.ViewHolder
        {
            public FooterHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openFilePicker();
                        VideoEditHelper.onLocalMusicFooterClicked();
                    }
                });
            }
        }
    }

    /**
     * Relies on folderSelectView and folderNameView from initFolderSelector. Null hides the
     * selector. A list shows the selector, refreshes the popup, titles it with the first folder's
     * name (or the all-music string if the list is empty), broadcasts that title and resizes the
     * popup.
     */
    public void showFolders(List<MusicFolder> folders) {
        if(folders != null)
        {
            folderSelectView.setVisibility(View.VISIBLE);
            folderAdapter.notifyDataSetChanged();
            if (folders.size() > 0) {
                MusicFolder folder = folders.get(0);
                this.folderNameView.setText(folder.getName());
                this.currentTitle = folder.getName();
                this.broadcastTitle();
            }
            else
            {
                this.folderNameView.setText(com.fenvinia.receditor.screenrecorder.R.string.durec_all_music);
                this.currentTitle = getString(com.fenvinia.receditor.screenrecorder.R.string.durec_all_music);
                this.broadcastTitle();
            }
            // The popup height depends on the folder count that just changed.
            this.updatePopupHeight();
        }
        else
        {
            folderSelectView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the folder popup anchored under the selector, full width and modal. The shadow shown
     * when it opens is hidden again by the dismiss listener.
     */
    private void initFolderSelector(View view)
    {
        folderSelectView = view.findViewById(com.fenvinia.receditor.screenrecorder.R.id.dir_select_btn);
        folderSelectView.setVisibility(View.VISIBLE);
        this.folderNameView = (TextView)this.folderSelectView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.file_dir);
        this.folderNameView.setText(com.fenvinia.receditor.screenrecorder.R.string.durec_all_music);
        this.folderPopup = new ListPopupWindow(getActivity());
        this.folderPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.folderPopup.setAnchorView(this.folderSelectView);
        this.folderPopup.setAdapter(folderAdapter);
        this.folderPopup.setModal(true);
        this.folderPopup.setBackgroundDrawable(new BitmapDrawable());
        this.folderPopup.setDropDownGravity(80);
        this.folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalMusicFragment.this.folderPopup.dismiss();
                // The popup adapter was built on this same list, so the clicked position indexes
                // it directly.
                MusicFolder folder = LocalMusicFragment.this.folders.get(position);
                LocalMusicFragment.this.folderNameView.setText(folder.getName());
                LocalMusicFragment.this.currentTitle = folder.getName();
                LocalMusicFragment.this.broadcastTitle();
                // Switches the song list to the chosen folder and rebuilds all rows, footer
                // included.
                LocalMusicFragment.this.adapter.setSelectedFolder(position);
                LocalMusicFragment.this.adapter.notifyDataSetChanged();
                ReportHelper.report("trim_details", "video_select", null);
            }
        });

        this.folderSelectView.setOnClickListener(this);
        this.folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LocalMusicFragment.this.setShadowVisible(false);
            }
        });
    }

    /**
     * Sends the current title through LocalBroadcastManager, so only receivers registered in this
     * app process get it, using the standard title extra.
     */
    public void broadcastTitle() {
        Intent intent = new Intent("com.fenvinia.receditor.screenrecorder.action.SET_TITLE");
        intent.putExtra("android.intent.extra.TITLE", this.currentTitle);
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }


    public void setShadowVisible(boolean visible) {
        this.shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * The height fits at most five folder rows and scrolls beyond that. For example, 8 folders
     * give 5 × item height, 2 folders give 2 × item height, and 0 folders give a height of 0.
     */
    public void updatePopupHeight() {
        if (folderAdapter != null) {
            int count = folderAdapter.getCount();
            int FOLDER_DEFAULT_SHOW_COUNT = 5;
            if(count >= FOLDER_DEFAULT_SHOW_COUNT)
            {
                count = FOLDER_DEFAULT_SHOW_COUNT;
            }

            if(this.folderPopup != null) {
                this.folderPopup.setHeight(count * this.getResources().getDimensionPixelOffset(com.fenvinia.receditor.screenrecorder.R.dimen.durec_music_folder_item_height));
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Only the folder selector is registered with this listener; any other view is ignored.
        if(v != folderSelectView)
        {
            return;
        }

        if (this.folderPopup.isShowing()) {
            this.folderPopup.dismiss();
        } else if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.updatePopupHeight();
            this.setShadowVisible(true);
            this.folderPopup.show();

        }

        ReportHelper.report("trim_details", "folder_click", "music");
    }

    /**
     * Asks for any openable audio through a chooser. The result comes back in onActivityResult,
     * and if no app can take the intent the exception becomes a toast.
     */
    private void openFilePicker() {
        try
        {
            Intent intent;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(Intent.createChooser(intent, ""), 153);
        }
        catch(Exception e)
        {
            ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_fail_to_open_system_file_system);
        }

    }

    public void setSelectionListener(MusicViewHolder.SelectionListener  listener)
    {
        this.selectListener = listener;
    }


    /**
     * On RESULT_OK, the returned URI is resolved to a file path. A missing path, no dot in the
     * path, or an extension outside the list shows a toast and returns, leaving the activity open.
     * Otherwise the path is looked up in the media store, first by path and then by a URI built
     * from it. Every other route, including cancel and a file not found in the media store, ends
     * by finishing the activity, with a result set only when an item was found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent result = null;
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Logger.log("LocalMusicFragment", "uri=" + uri);

            String path = UriPathResolver.resolvePath(getActivity(), uri);
            Logger.log("LocalMusicFragment", "path=" + path);
            if (!TextUtils.isEmpty(path)) {

                if (path.lastIndexOf(".") != -1) {
                    // The extension is everything after the last dot in the whole path. For
                    // "/Music/a.mp3" it is "mp3". For "/dir.v2/track" it is "v2/track", which
                    // fails the check.
                    String format = path.substring(path.lastIndexOf(".") + 1);
                    if (!isUnsupportedFormat(format)) {

                        MediaInfo mediaItem = this.queryByPath(path);
                        if(mediaItem == null)
                        {
                            // Used when the media store has no row whose DATA column equals the
                            // path; the URI from FileUtil is queried for the same columns.
                            Uri audioUri = FileUtil.getUriFromPath(path);
                            Logger.log("LocalMusicFragment", "audio uri=" + audioUri);
                            mediaItem = this.queryByUri(audioUri);
                        }

                        if(mediaItem != null)
                        {
                            // The path is stored for the editor only when a media item was found,
                            // the same condition under which a result is returned.
                            VideoEditHelper.setMusicPath(path);
                            result = this.buildResult(mediaItem);
                        }
                    }
                    else
                    {
                        ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                        return;
                    }

                }
                else
                {
                    ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                    return;
                }


            } else {

                ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_nonsupport_music);
                return;
            }


        } else {
            Logger.log("LocalMusicFragment", "result code=" + resultCode);
        }

        // The activity may already be destroyed when the result arrives, and then neither
        // setResult nor finish is called.
        if (getActivity() != null &&!getActivity().isDestroyed()) {

            if (result != null) {
                getActivity().setResult(Activity.RESULT_OK, result);
            }
            getActivity().finish();
        }

    }

    /**
     * The match is exact and case-sensitive, so "MP3" counts as unsupported while "mp3" does not.
     */
    private boolean isUnsupportedFormat(String format)
    {
        String[] supportList = new String[]{"aac", "mp3","mp4", "m4a", "3gp",  "wav", "ogg", "wma", "webm", "mkv"};
        return !Arrays.asList(supportList).contains(format);
    }

    /**
     * Wraps the single item in an ArrayList under "SELECTED_MEDIAS", the same list form used for a
     * multi-item result.
     */
    private Intent buildResult(MediaInfo mediaItem)
    {
        ArrayList<MediaInfo> mediaList = new ArrayList<MediaInfo>();
        mediaList.add(mediaItem);

        Intent data = new Intent();
        data.putParcelableArrayListExtra("SELECTED_MEDIAS", mediaList);

        return data;
    }

    /**
     * Looks for the external audio row whose DATA column equals the path, using the application
     * context so no attached activity is needed. Any exception, including one caused by a null
     * cursor inside readMediaItem, leaves the result null, and the cursor is closed in every case.
     */
    private MediaInfo queryByPath(String path)
    {
        Cursor c =  null;
        MediaInfo mediaItem = null;

        try {

            Context context = MyApplication.getInstance();
            c = context.getContentResolver().query( MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + "=?" , new String[] { path }, null);

            mediaItem = this.readMediaItem(c);
        }
        catch(Exception e)
        {
        }
      finally
        {
            if(c != null)
            {
                c.close();
            }
        }

        return mediaItem;
    }

    /**
     * Queries all columns of the given URI. If the provider lacks any column readMediaItem asks
     * for, getColumnIndexOrThrow throws, and the catch turns that into a null result.
     */
    private MediaInfo queryByUri(Uri uri)
    {
        Cursor c =  null;
        MediaInfo mediaItem = null;

        try {

            Context context = MyApplication.getInstance();
            c = context.getContentResolver().query(uri, null,  null,  null, null);

            mediaItem = this.readMediaItem(c);
        }
        catch(Exception e)
        {
        }
        finally
        {
            if(c != null)
            {
                c.close();
            }
        }
        return mediaItem;
    }


    /**
     * Reads only the first row into an AUDIO item marked valid and returns null when the cursor
     * has no rows. Each of the seven columns must exist, or getColumnIndexOrThrow throws to the
     * caller.
     */
    private MediaInfo readMediaItem(Cursor   c )
    {
        MediaInfo mediaItem = null;
        if(c.moveToFirst())
        {
            String path = c.getString(c.getColumnIndexOrThrow( MediaStore.MediaColumns.DATA));
            String name = c.getString(c.getColumnIndexOrThrow( MediaStore.MediaColumns.DISPLAY_NAME));
            long duration = c.getLong(c.getColumnIndexOrThrow( MediaStore.Audio.Media.DURATION));
            int albumId = c.getInt(c.getColumnIndexOrThrow( MediaStore.Audio.Media.ALBUM_ID));
            int audioId = c.getInt(c.getColumnIndexOrThrow( MediaStore.MediaColumns._ID));
            long date = c.getLong(c.getColumnIndexOrThrow( MediaStore.MediaColumns.DATE_ADDED));

            long size = c.getLong(c.getColumnIndexOrThrow( MediaStore.MediaColumns.SIZE));
            Logger.log("LocalMusicFragment", "audio info ,duration=" + duration  + ",size=" + size  + ",path=" + path);

            mediaItem = new MediaInfo();
            mediaItem.setId(audioId);
            mediaItem.setPath(path);
            mediaItem.setDateAdded(date);
            mediaItem.setType(MediaItem.MediaType.AUDIO);
            mediaItem.setSize(size);
            mediaItem.setName(name);
            mediaItem.setDuration(duration);
            mediaItem.setAlbumId(albumId);
            mediaItem.setValid(true);

        }

        return  mediaItem;
    }

    /**
     * Returns a fixed page name as this fragment's title, overriding BaseFragment.
     */
    @Override
    public String getTitle() {
        return "本地音乐选择页面";
    }
}
