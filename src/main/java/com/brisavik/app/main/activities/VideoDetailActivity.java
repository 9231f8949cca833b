/*
 * Plays a post's YouTube video above the post's text and lets the user toggle fullscreen and play
 * or pause. onCreate reads the Post passed under "data", fills in the title, starts the player
 * through getData and initializePlayer, and puts the post content into a one-item list for
 * PostDetailListAdapter. Player callbacks keep isPlaying and the play button in step with the
 * player's reported state. fullScreen and closeFullScreen move videoView between playerHolder and
 * fullScreenHolder and track isFullScreen. A screen-dim wake lock is taken in onCreate and
 * onResume and let go in onPause and onDestroy.
 */
package com.brisavik.app.main.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.main.adapters.PostDetailListAdapter;
import com.brisavik.app.models.Post;
import com.brisavik.app.models.PostDetail.DetailContent;
import com.brisavik.app.models.PostDetail.DetailItem;
import com.brisavik.app.views.InfoView;
import com.brisavik.app.views.KHBRTextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoDetailActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private Activity mActivity;

    private ImageView btnClose, btnFullScreen, btnPlay;
    private KHBRTextView txtTitle;
    private RecyclerView recyclerView;
    private InfoView infoView;
    private PostDetailListAdapter adapter;
    private LinearLayoutManager manager;
    private List<DetailItem> postList;
    private YouTubePlayerView videoView;
    private YouTubePlayer mPlayer;
    private boolean isPlaying,isFullScreen;
    private FrameLayout fullScreenHolder, background, playerHolder;
    private Post post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        mActivity = this;
        // initGUI reads the title from this object, so the intent must carry a Post under "data".
        post = (Post) getIntent().getSerializableExtra("data");
        initGUI();
        initEvent();
        getData();
        displayData();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // onResume acquires again right after onCreate. With counting off, that second acquire
        // does not stack, so the single release in onPause drops the lock.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    private void initGUI() {
        btnClose = findViewById(R.id.btn_close);
        txtTitle = findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.recycler_view);
        infoView = findViewById(R.id.info_view);
        videoView = findViewById(R.id.video_view);
        btnFullScreen = findViewById(R.id.btn_full_screen);
        fullScreenHolder = findViewById(R.id.full_screen_holder);
        playerHolder = findViewById(R.id.player_holder);
        background = findViewById(R.id.background);
        btnPlay = findViewById(R.id.btn_play);

        txtTitle.setText(post.getTitle());
        // Selected state is what a TextView needs to run a marquee, if its layout sets one.
        txtTitle.setSelected(true);
    }

    private void initEvent() {
        btnClose.setOnClickListener(onClickListener);
        btnFullScreen.setOnClickListener(onClickListener);
        background.setOnClickListener(onClickListener);
        btnPlay.setOnClickListener(onClickListener);
    }

    /**
     * The loading view shown here is hidden straight away by initializePlayer, before the player
     * reports ready.
     */
    private void getData() {
        infoView.showLoading();

        initializePlayer(post.getUrl());
    }

    private void displayData() {
        manager = new LinearLayoutManager(mActivity);
        postList = new ArrayList<>();
        // The adapter gets a list holding just one DetailContent, built from the post's content.
        postList.add(new DetailContent(post.getContent()));
        adapter = new PostDetailListAdapter(mActivity, postList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initializePlayer(String url){
        infoView.hide();

        // Registering videoView as a lifecycle observer lets the player view follow this
        // activity's lifecycle events.
        getLifecycle().addObserver(videoView);
        videoView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                String videoId = getYouTubeVideoId(url);
                mPlayer = youTubePlayer;
                mPlayer.loadVideo(videoId, 0F);
                // isPlaying is set at once rather than waiting for the PLAYING state to arrive.
                isPlaying = true;
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                // PAUSED shows the play button with the play icon; PLAYING hides it and switches
                // it to the pause icon. Any other state, such as buffering or ended, leaves both
                // the flag and the button unchanged.
                if(state == PlayerConstants.PlayerState.PAUSED){
                    isPlaying = false;
                    btnPlay.setVisibility(View.VISIBLE);
                    btnPlay.setImageResource(R.drawable.ic_play);
                } else if(state == PlayerConstants.PlayerState.PLAYING){
                    isPlaying = true;
                    btnPlay.setVisibility(View.GONE);
                    btnPlay.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        // The player's own fullscreen events go to the same methods as btnFullScreen, so both
        // paths keep isFullScreen in step.
        videoView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                fullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                closeFullScreen();
            }
        });
    }

    public static String getYouTubeVideoId(String youTubeUrl) {
        String video_id = "";
        if (youTubeUrl != null && youTubeUrl.trim().length() > 0 && youTubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youTubeUrl);
            if (matcher.matches()) {
                String group7 = matcher.group(7);
                if (group7 != null && group7.length() == 11)
                    video_id = group7;
            }
        }
        return video_id;
    }

    /**
     * Landscape is requested first, then videoView is moved from playerHolder into
     * fullScreenHolder at full size. background is removed from playerHolder and not added to
     * fullScreenHolder, so the tap overlay takes no taps in fullscreen.
     */
    private void fullScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreenHolder.setVisibility(View.VISIBLE);
        // A view must be detached from its old parent before addView on another parent, otherwise
        // the add throws.
        playerHolder.removeView(videoView);
        playerHolder.removeView(background);
        fullScreenHolder.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        btnFullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
        isFullScreen = true;
    }

    private void closeFullScreen(){
        // Forces portrait and moves the player and the background back into playerHolder.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenHolder.setVisibility(View.GONE);
        fullScreenHolder.removeView(videoView);
        fullScreenHolder.removeView(background);
        // videoView goes back at full size, and background is added after it, so background sits
        // above the player and receives the taps.
        playerHolder.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playerHolder.addView(background);
        btnFullScreen.setImageResource(R.drawable.ic_fullscreen);
        isFullScreen = false;
    }

    ////Listener/////

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These are separate ifs rather than else-ifs, but each view matches only one, so at
            // most one branch runs per click.
            if (v == btnClose)
                onBackPressed();
            if(v == btnFullScreen){
                if (isFullScreen){
                    closeFullScreen();
                }else{
                    fullScreen();
                }
            }
            // Tapping the overlay shows the play button for 3000 ms. Each tap posts a new hide, so
            // an earlier timer can hide the button less than 3 seconds after a later tap.
            if(v == background){
                btnPlay.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnPlay.setVisibility(View.GONE);
                    }
                }, 3000);
            }
            if(v == btnPlay){
                // The icon shows what the next tap will do. While mPlayer is still null, a pause
                // tap changes nothing, but a play tap still swaps the icon.
                if(isPlaying){
                    if(mPlayer != null){
                        btnPlay.setImageResource(R.drawable.ic_play);
                        mPlayer.pause();
                    }
                }else{
                    btnPlay.setImageResource(R.drawable.ic_pause);
                    if(mPlayer != null){
                        mPlayer.play();
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; it closes the screen only when fullscreen is already off.
        if(fullScreenHolder.getVisibility() == View.VISIBLE){
            closeFullScreen();
        }else {
            super.onBackPressed();
        }
    }

    // Keeps the screen on while this activity is in front; released in onPause() and onDestroy()

    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is taken again each time the activity returns to the foreground, because
        // onPause lets it go.
        mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        mWakeLock.release();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The lock is not reference counted, so this release holds after onPause's.
        mWakeLock.release();
        super.onDestroy();
    }

}
