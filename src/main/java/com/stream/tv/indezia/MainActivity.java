/*
 * Lists every child of the database node "channel" once. On a tap, it reads the flag at
 * "maintenis/status": if true it opens ServerDownActivity, otherwise after 2.5 s it shows a loaded
 * interstitial and then opens DashboardActivity with the tapped channel's name, icon and two URLs
 * as extras. The four al_* lists, filled in the same loop as the adapter's rows, are indexed by
 * the tapped position, and the pilihan_channel_* fields carry that choice into the delayed
 * callbacks. The options menu opens about, privacy and rating screens, and Back needs a second
 * press within 200 ms to leave.
 */
package com.stream.tv.indezia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.stream.tv.indezia.adapter.CustomListAdapter;
import com.stream.tv.indezia.model.Channel;
import com.stream.tv.indezia.model.ChannelList;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "MainActivity";
    private TextView tvChannel;
    private ProgressDialog pd;
    private FirebaseDatabase mdatabase;
    private DatabaseReference mref;
    private Channel model;
    private ChannelList channelList;
    /**
     * Row models for CustomListAdapter, in the same order as the al_* lists, so a ListView
     * position indexes both.
     */
    private ArrayList<ChannelList> channelListArrayList = new ArrayList<>();
    private ListView listview;
    private String pilihan_channel_nama, pilihan_channel_icon, pilihan_channel_url, pilihan_channel_url2;
    private AdView mybannerAds;
    private Handler handler;
    /**
     * Parallel per-channel lists. They are never cleared, which is why they are filled by a single
     * read per onCreate.
     */
    final ArrayList<String> al_name = new ArrayList<>();
    final ArrayList<String> al_icon = new ArrayList<>();
    final ArrayList<String> al_url = new ArrayList<>();
    final ArrayList<String> al_url2 = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mdatabase = FirebaseDatabase.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mref = mdatabase.getReference().child("channel");
        // The same ad setup as DashboardActivity. Requesting the interstitial here gives it until
        // the first tap to load.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adInterstitial);
        mybannerAds = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mybannerAds.loadAd(adRequest);
        listview = findViewById(R.id.listView);
        // A one-time read, so later database changes do not update the list until the activity is
        // created again.
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    model = ds.getValue(Channel.class);
                    channelList = new ChannelList(model.getNama(), model.getIcon());
                    channelListArrayList.add(channelList);
                    al_name.add(model.getNama());
                    al_icon.add(model.getIcon());
                    al_url.add(model.getUrl());
                    al_url2.add(model.getUrl2());
                }
                listview = findViewById(R.id.listView);
                CustomListAdapter customListAdapter = new CustomListAdapter(MainActivity.this, R.layout.single_item, channelListArrayList);
                listview.setAdapter(customListAdapter);
                // The click listener is attached only after the lists are filled, so any position
                // it receives is within range of the al_* lists.
                listview.setOnItemClickListener(MainActivity.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("maintenis").child("status");
        // The selection is stored in fields before the asynchronous status read, because the
        // callbacks below run later and read these fields.
        pilihan_channel_nama = al_name.get(position);
        pilihan_channel_icon = al_icon.get(position);
        pilihan_channel_url = al_url.get(position);
        pilihan_channel_url2 = al_url2.get(position);
        // Non-cancelable dialog. It is dismissed in the two DashboardActivity branches below.
        pd = ProgressDialog.show(this, "", "Tunggu sebentar ya...", true, false);
        new CountDownTimer(2500, 500) {
            public void onTick(long millisUntilFinished) {
                int progress = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // For example, at 1000 ms left, (2500 - 1000) / 500 = 3. Below API 24 progress
                    // stays 0.
                    progress = Math.toIntExact((2500 - millisUntilFinished) / 500);
                }
                pd.setProgress(progress);
            }

            public void onFinish() {
            }
        }.start();
        // Maintenance flag: when set, show the server-down screen instead of the channel
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The flag is read as a Boolean from "maintenis/status". True diverts to the
                // server-down screen, and no ad is shown in that case.
                boolean status = dataSnapshot.getValue(Boolean.class);
                if (status) {
                    Intent intent = new Intent(MainActivity.this, ServerDownActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The 2.5 s delay matches the countdown started above, so the dialog stays up
                    // for the full countdown.
                    handler = new Handler();
                    handler.postDelayed(() -> {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // These keys are the ones DashboardActivity.onCreate reads
                                    // into its own selection fields.
                                    Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
                                    intent.putExtra("channel_name", pilihan_channel_nama);
                                    intent.putExtra("channel_icon", pilihan_channel_icon);
                                    intent.putExtra("channel_url", pilihan_channel_url);
                                    intent.putExtra("channel_url2", pilihan_channel_url2);
                                    Log.d(TAG, "onAdClosed: " + pilihan_channel_nama + "," + pilihan_channel_icon + "," + pilihan_channel_url + "," + pilihan_channel_url2);
                                    startActivity(intent);
                                    pd.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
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
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_list resource supplies the about, privacy and rating entries handled below.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Each entry opens its screen and finishes this one, so returning later rebuilds the list
        // from the database in a new onCreate.
        if (id == R.id.about_us) {
            Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.privacy_policy) {
            Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.rate_app) {
            Intent intent = new Intent(MainActivity.this, RateAppActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * True for 200 ms after a Back press. A second press inside that window exits.
     */
    private boolean doubleclickback = false;

    @Override
    public void onBackPressed() {
        // Second press within the window: default Back handling runs, then finish().
        if (doubleclickback) {
            super.onBackPressed();
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
        }
        // A first press only arms the flag and shows the hint toast.
        doubleclickback = true;
        Toast.makeText(this, "Double Click to Exit App", Toast.LENGTH_SHORT).show();
        // Reset after 200 ms, so a later single press arms the flag again instead of exiting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleclickback = false;
            }
        }, 200);
    }
}
