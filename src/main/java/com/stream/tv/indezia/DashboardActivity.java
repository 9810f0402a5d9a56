/*
 * Shows the channel passed in by the calling screen and lets the user switch to another from a
 * horizontal strip filled from the database node "channel". A play tap waits 2.5 seconds, shows an
 * interstitial if one has loaded, then starts NontonActivity with the chosen channel's four
 * extras. The four pilihan_channel_* fields hold the shared selection: onCreate seeds them from
 * the intent, a strip tap overwrites them, and bukaIklan reads them when it builds the player
 * intent. The live database listener is added in onCreate and removed in onDestroy.
 */
package com.stream.tv.indezia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.stream.tv.indezia.adapter.RecyclerViewAdapter;
import com.stream.tv.indezia.listener.RecyclerItemClickListener;
import com.stream.tv.indezia.model.Channel;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity {

    private static final String TAG = "DashboardActivity";
    private TextView tvChannel;
    private ImageView logo;
    private ImageView btnNonton;
    private ProgressDialog pd;
    private Handler handler;
    private Button btnNonton2;
    private FirebaseDatabase mDatabase;
    private DatabaseReference mRef;
    private ValueEventListener channelListener;
    private Channel channel;
    /**
     * Current selection. A field is null when the starting intent lacks that extra, and it is
     * passed on unchanged to the player.
     */
    private String pilihan_channel_nama, pilihan_channel_icon, pilihan_channel_url, pilihan_channel_url2;
    /**
     * Parallel lists: index i of names, imageURL, al_url and al_url2 all describe the same child
     * of "channel", in snapshot order, so one strip position can index all four.
     */
    final ArrayList<String> al_url = new ArrayList<>();
    final ArrayList<String> al_url2 = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> imageURL = new ArrayList<>();
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mDatabase = FirebaseDatabase.getInstance();
        mRef = mDatabase.getReference().child("channel");
        Intent intent = getIntent();
        // These keys are the ones MainActivity puts and the ones bukaIklan passes on to
        // NontonActivity.
        pilihan_channel_nama = intent.getStringExtra("channel_name");
        pilihan_channel_icon = intent.getStringExtra("channel_icon");
        pilihan_channel_url = intent.getStringExtra("channel_url");
        pilihan_channel_url2 = intent.getStringExtra("channel_url2");
        // The interstitial is requested as soon as the screen opens, so it can load during the
        // whole visit. bukaIklan checks isLoaded and launches the player directly when it is not
        // ready.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adInterstitial);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        tvChannel = findViewById(R.id.tv_channel);
        tvChannel.setText(pilihan_channel_nama);

        // This listener stays registered until onDestroy. It runs once with the initial data and
        // again on every change under "channel", and each run rebuilds the strip.
        channelListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first keeps each rerun from appending duplicates and keeps the four
                // lists the same length, which the position lookups in initRecyclerView depend on.
                names.clear();
                imageURL.clear();
                al_url.clear();
                al_url2.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    //Get data dari model
                    channel = ds.getValue(Channel.class);

                    names.add(channel.getNama());
                    imageURL.add(channel.getIcon());
                    al_url.add(channel.getUrl());
                    al_url2.add(channel.getUrl2());
                }

                // This loads the icon of the current selection, not of the data just read. It
                // needs logo, which is only assigned after this listener is registered, so it
                // relies on the callback running after onCreate has returned.
                Glide.with(DashboardActivity.this)
                        .asBitmap()
                        .load(pilihan_channel_icon)
                        .into(logo);
                // Each run sets a fresh adapter over the current lists and adds another item touch
                // listener to the same RecyclerView.
                initRecyclerView();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        logo = findViewById(R.id.logo);
        btnNonton = findViewById(R.id.play_button);
        btnNonton2 = findViewById(R.id.button);

        // Both buttons run the same sequence: a modal, non-cancelable progress dialog, a 2.5 s
        // countdown ticking every 500 ms, and bukaIklan, whose delayed task later dismisses the
        // dialog.
        btnNonton2.setOnClickListener(view -> {
            pd = ProgressDialog.show(this, "", "Please Wait...", true, false);
            new CountDownTimer(2500, 500) {
                public void onTick(long millisUntilFinished) {
                    int progress = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Progress counts elapsed half-second steps. For example, with 1500 ms
                        // left, (2500 - 1500) / 500 = 2. Below API 24 the branch is skipped and
                        // progress stays 0.
                        progress = Math.toIntExact((2500 - millisUntilFinished) / 500);
                    }
                    pd.setProgress(progress);
                }

                public void onFinish() {
                }
            }.start();
            bukaIklan();
        });

        // The play icon repeats the same dialog, countdown and bukaIklan sequence as the button
        // above.
        btnNonton.setOnClickListener(view -> {
            pd = ProgressDialog.show(this, "", "Please Wait...", true, false);
            new CountDownTimer(2500, 500) {
                public void onTick(long millisUntilFinished) {
                    int progress = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progress = Math.toIntExact((2500 - millisUntilFinished) / 500);
                    }
                    pd.setProgress(progress);
                }

                public void onFinish() {
                }
            }.start();
            bukaIklan();
        });
    }

    // Shows the interstitial ad if loaded, then opens the player with the selected channel
    private void bukaIklan() {
        // A new Handler on the main thread is created on every tap, so two quick taps each
        // schedule their own launch.
        handler = new Handler();
        // After 2.5 s the player starts and this activity finishes, when the interstitial is
        // closed, or right away if none has loaded. The dialog is dismissed on both branches.
        handler.postDelayed(() -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Forwards the current selection, which a strip tap may have changed since
                        // onCreate.
                        Intent intent = new Intent(DashboardActivity.this, NontonActivity.class);
                        intent.putExtra("channel_name", pilihan_channel_nama);
                        intent.putExtra("channel_icon", pilihan_channel_icon);
                        intent.putExtra("channel_url", pilihan_channel_url);
                        intent.putExtra("channel_url2", pilihan_channel_url2);
                        startActivity(intent);
                        pd.dismiss();
                        // finish() takes the dashboard off the back stack once the player has been
                        // started.
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(DashboardActivity.this, NontonActivity.class);
                intent.putExtra("channel_name", pilihan_channel_nama);
                intent.putExtra("channel_icon", pilihan_channel_icon);
                intent.putExtra("channel_url", pilihan_channel_url);
                intent.putExtra("channel_url2", pilihan_channel_url2);
                startActivity(intent);
                pd.dismiss();
                finish();
            }
        }, 2500);
    }


    private void initRecyclerView() {
        // Horizontal and not reversed, so the first snapshot child sits at the left.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // The adapter receives only names and icons. The URLs stay in al_url and al_url2 and are
        // looked up by position on click.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(DashboardActivity.this, names, imageURL);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(DashboardActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only changes the header and the selection. Playback waits for one of the
                // play buttons, which read the updated pilihan_channel_* fields.
                Glide.with(DashboardActivity.this)
                        .asBitmap()
                        .load(imageURL.get(position))
                        .into(logo);
                tvChannel.setText(names.get(position));
                pilihan_channel_nama = names.get(position);
                pilihan_channel_icon = imageURL.get(position);
                pilihan_channel_url = al_url.get(position);
                pilihan_channel_url2 = al_url2.get(position);
                Log.d(TAG, "onRecyclerView Click: " + pilihan_channel_nama + "," + pilihan_channel_icon + "," + pilihan_channel_url + "," + pilihan_channel_url2);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back returns to MainActivity. CLEAR_TOP reuses an instance already on the stack and
        // drops activities above it, and NEW_TASK starts it from this context.
        Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops onDataChange from touching the views of a destroyed activity
        // and releases the reference the database holds to it.
        mRef.removeEventListener(channelListener);
        super.onDestroy();
    }
}
