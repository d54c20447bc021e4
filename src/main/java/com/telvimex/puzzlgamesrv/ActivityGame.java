/*
 * Runs one round of a picture puzzle. It reads an image index and a grid count from the launching
 * intent, has GameManager build the pieces into mainHolder, and lists copies of those pieces in a
 * RecyclerView tray from which they are dragged onto the board. Each drop centres the piece under
 * the finger, pulls a wrongly placed piece back if the finger left the screen, and removes it from
 * the tray. The ItemPlacedCorrectly callback given to GameManager runs a scan of all parts, and
 * the win screen appears once none is left unplaced. Toggles for the guide picture, grid lines and
 * sound are kept in prefloader preferences, and after a win the player can save the bitmap,
 * restart, go back, or move to the next image, with an interstitial ad tried first when a network
 * is up.
 */
package com.telvimex.puzzlgamesrv;

import Adapters.PartsAdapter;

import Helpers.Uscreen;
import Helpers.prefloader;

import Tools.SoundManager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemPlacedCorrectly;
import callbacks.onLongClick;
import callbacks.simpleCallback;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.jinatonic.confetti.CommonConfetti;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Field values are set in onCreate and its init steps; most views are looked up once and reused by
 * the show and hide methods below.
 */
public class ActivityGame extends AppCompatActivity {

    RelativeLayout mainHolder;
    ItemPlacedCorrectly itemPlaced;
    RecyclerView recyclerView;
    GameManager gameManager;
    ImageView bg,soundB,saveBtn,backB, upBtn , downBtn;
    /**
     * image indexes GameManager.getImages() and count picks the grid-lines drawable and is passed
     * to GameManager; the defaults 0 and 3 match the defaults read from the intent.
     */
    int image=0,count=3;
    ImageView backImage ,linesImage;
    ImageView btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10;
    ImageView wonBg, wonBg2 , wonImage, wonImage2,recyclerHolder;
    View puzzle,lines,save  ;
    View won_buttons;
    View port , won , won2;
    PartsAdapter adapter;
    /**
     * Static flag that is true only between onResume and onPause of the latest instance, so other
     * classes can read it without a reference to the activity.
     */
    public static boolean VISIBLE = false;


    @Override
    protected void onPause() {
        super.onPause();
        VISIBLE = false;
        SoundManager.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Built before initGame because initGameManager hands it to GameManager; each reported
        // placement triggers a full scan rather than a counter.
        itemPlaced = new ItemPlacedCorrectly() {
            @Override
            public void itemPlaced(PartView partView) {
                checkIfAllItemPlaced();
            }
        };
        // restart() and next() relaunch this activity with these two extras, so they fully define
        // a round.
        image = getIntent().getIntExtra("image",0);
        count = getIntent().getIntExtra("count",3);

        setContentView(R.layout.activity_game);
        mainHolder = findViewById(R.id.mainHolder);
        backImage = findViewById(R.id.backImage);
        linesImage = findViewById(R.id.linesImage);

        won_buttons  =  findViewById(R.id.won_buttons);
        port = findViewById(R.id.port);
        won = findViewById(R.id.won);
        won2 = findViewById(R.id.won2);
        port.setVisibility(View.VISIBLE);
        // Must come after setContentView and after port, backImage and linesImage are looked up,
        // since initGameManager sizes and positions them.
        initGame();
        mainHolder.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {

                // The local state is the PartView attached when the drag started; the cast expects
                // every drag over mainHolder to carry a PartView.
                PartView partView = (PartView) event.getLocalState();
                // Returning true for every action, including ACTION_DRAG_STARTED, keeps mainHolder
                // subscribed so it receives the later ACTION_DROP.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.e("tag1", "ACTION_DRAG_ENDED");
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.e("tag1", "ACTION_DRAG_ENTERED");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.e("tag1", "ACTION_DRAG_EXITED");
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.e("tag1", "ACTION_DRAG_STARTED ");
                        break;
                    case DragEvent.ACTION_DROP:
                        // Converts the finger position to a top-left corner so the piece is
                        // centred under the finger; with a width of 200 and a drop at x 500, the
                        // left edge becomes 400.
                        float x = event.getX()-partView.getLayoutParams().width/2 ;
                        float y = event.getY()-partView.getLayoutParams().height/2 ;
                        Log.e("tag1", "ACTION_DROP " + x + "/" + y);
                        partView.setX(x);
                        partView.setY(y);
                        partView.setVisibility(View.VISIBLE);
                        // Pieces reported as correctly placed skip the edge handling and keep
                        // their position.
                        if (!partView.checkIfPlacedCorrectly()) {
                            // x plus half the width is the drop point itself, so this fires only
                            // when the finger was beyond Uscreen.width; the piece is then set with
                            // its centre on the right edge, leaving half of it visible.
                            if (x+partView.getLayoutParams().width/2 > Uscreen.width) {
                                partView.setX(Uscreen.width - partView.getLayoutParams().width/2);
                            } else if (x <- partView.getLayoutParams().width/2) {
                                partView.setX(- partView.getLayoutParams().width/2);
                            }
                            if (y+partView.getLayoutParams().height/2 > Uscreen.height) {
                                partView.setY(Uscreen.height - partView.getLayoutParams().height/2);
                            } else if (y <- partView.getLayoutParams().height/2) {
                                partView.setY(- partView.getLayoutParams().height/2);
                            }
                        }
                        // The index is read before removal so the adapter animates the right row;
                        // every dropped piece leaves the tray, placed correctly or not.
                        int position = adapter.list.indexOf(partView);
                        adapter.list.remove(partView);
                        adapter.notifyItemRemoved(position);
                }
                return true;
            }
        });



    }
    /**
     * Order matters: the tray copies gameManager.parts, so the manager must exist first, and
     * initViews ends in hideWon, which uses recyclerView.
     */
    void initGame(){
        initGameManager(itemPlaced);
        initRecyclerView();
        initViews();
    }
    /**
     * Stops at the first part not marked placedCorrectly; a null parts list returns at once, while
     * an empty list leaves allPlaced true and shows the win screen.
     */
    private void checkIfAllItemPlaced(){
        Log.e("tag1","check if all item placed");
        if (gameManager.parts==null)return;
        boolean allPlaced = true ;
        for (int i = 0; i < gameManager.parts.size(); i++) {
            if (!gameManager.parts.get(i).placedCorrectly){
                allPlaced=false;
                Log.e("tag1","item "+i+" is not placed");
                break;
            }
        }
        if (allPlaced){
            Log.e("tag1","all items placed");
            showWin();
        }
    }

    void initRecyclerView(){
        recyclerView = findViewById(R.id.recyclerView);
        List<PartView> partViewList = new ArrayList<>();
        // A separate list, so the removals in the drop handler shrink the tray but not
        // gameManager.parts, which checkIfAllItemPlaced still scans in full.
        partViewList.addAll(gameManager.parts);
        // The long-click callback is left empty here.
        adapter = new PartsAdapter(partViewList, new onLongClick() {
            @Override
            public void longClick(PartView pic, int x, int y) {

            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Returning false leaves the touch unconsumed, so the RecyclerView still handles its own
        // scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    void initGameManager(ItemPlacedCorrectly itemPlacedCorrectly){
        // The board takes 80% of the screen height and the frame adds 5% of that; with a height of
        // 1080, puzzleSize is 864, margin 43 and portSize 907, and the picture and lines stay at
        // 864.
        int puzzleSize = (int) (Uscreen.height * 0.8);
        int margin = (int) (puzzleSize*0.05);
        int portSize=puzzleSize+margin;
        gameManager = new GameManager(this,count, GameManager.getImages().get(image),puzzleSize,mainHolder,itemPlacedCorrectly);
        gameManager.initiate();
        port.getLayoutParams().width = portSize;
        backImage.getLayoutParams().width=portSize-margin;
        linesImage.getLayoutParams().width = portSize-margin;
        port.getLayoutParams().height = portSize;
        backImage.getLayoutParams().height=portSize-margin;
        linesImage.getLayoutParams().height = portSize-margin;
        // Centred horizontally, with the frame raised by 6% of the height; with 1920×1080 the port
        // lands at 507/23 and the picture and lines at 528/44, inset by half the margin.
        port.setX(Uscreen.width/2-portSize/2);
        backImage.setX(Uscreen.width/2-portSize/2+margin/2);
        linesImage.setX(Uscreen.width/2-portSize/2+margin/2);
        port.setY(Uscreen.height/2-portSize/2-(int) (Uscreen.height*0.06) );
        backImage.setY(Uscreen.height/2-portSize/2-(int) (Uscreen.height*0.06)+margin/2);
        linesImage.setY(Uscreen.height/2-portSize/2-(int) (Uscreen.height*0.06)+margin/2);
        // Each win panel gets the width to the right of the port; with 1920 wide and portSize 907
        // that is 1920 − (960 + 453) = 507.
        won.getLayoutParams().width=Uscreen.width-(Uscreen.width/2+portSize/2);
        won2.getLayoutParams().width=Uscreen.width-(Uscreen.width/2+portSize/2);
        String source = GameManager.getImages().get(image);
        int linesRes;
        Log.e("tag2","Strimg : "+source);

        // Combined with the two ifs below, count 3 gives lines9, 4 gives lines16, 5 gives lines25,
        // and any other value keeps lines4 from the else branch.
        if(count==3) {
            linesRes=R.drawable.lines9;
        }else{
            linesRes=R.drawable.lines4;
        }
        if (count==4){
            linesRes=R.drawable.lines16;
        }
        if (count==5){
            linesRes = R.drawable.lines25;
        }
        // The image entry is a path inside the app's assets folder, loaded through the
        // android_asset file URI.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + source)).into(backImage);
        Glide.with(this).load(linesRes).into(linesImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after destroy keeps a second onDestroy call from reaching the manager
        // again.
        if (gameManager!=null) {
            gameManager.destroy();
            gameManager=null;
        }

    }

    void initViews(){
        bg=findViewById(R.id.bg);
        soundB = findViewById(R.id.sound_btn);
        puzzle = findViewById(R.id.puzzle);
        lines = findViewById(R.id.lines);
        saveBtn=findViewById(R.id.saveBtn);
        backB=findViewById(R.id.backBtn);
        save = findViewById(R.id.save);
        recyclerHolder =findViewById(R.id.recyclerHolder);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageSave(true);
            }
        });
        puzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                togglePuzzle();
            }
        });
        // Applies the stored preference at start, so the toggle state carries over between rounds.
        updatePuzzle();

        lines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                toggleLines();
            }
        });
        updateLines();
        findViewById(R.id.up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                // Each tap scrolls the tray by half the screen height; the down button below
                // mirrors it with a positive offset.
                recyclerView.smoothScrollBy(0, -Uscreen.height/2);

            }
        });
        findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                recyclerView.smoothScrollBy(0, +Uscreen.height/2);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                finish();
            }
        });

        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);
        btn3=findViewById(R.id.btn3);
        btn4=findViewById(R.id.btn4);
        btn5=findViewById(R.id.btn5);
        btn6=findViewById(R.id.btn6);
        btn7=findViewById(R.id.btn7);
        btn8=findViewById(R.id.btn8);
        btn9=findViewById(R.id.btn9);
        btn10=findViewById(R.id.btn10);
        upBtn= findViewById(R.id.upBtn);
        downBtn=findViewById(R.id.downBtn);
        wonBg=findViewById(R.id.won_bg);
        wonBg2=findViewById(R.id.won_bg2);
        wonImage=findViewById(R.id.wonImage);
        wonImage2=findViewById(R.id.wonImage2);

        setImage(bg,R.drawable.bg);

        // Only the stored value 1 means sound on; any other value, including a missing preference
        // if LoadPref returns 0 for it, plays as off.
        if(prefloader.LoadPref("sound")==1){
            SoundManager.playBg();
            setImage(soundB,R.drawable.sound_on);
        }else{
            SoundManager.pauseBg();
            setImage(soundB,R.drawable.sound_off);
        }

        setImage(backB,R.drawable.back);
        setImage(recyclerHolder,R.drawable.frame_puzzle);
        setImage(wonBg,R.drawable.fram_won);
        setImage(wonBg2,R.drawable.fram_won);
        setImage(wonImage,R.drawable.won2);
        setImage(wonImage2,R.drawable.won2);
        setImage(btn1,R.drawable.btn);
        setImage(btn2,R.drawable.btn);
        setImage(btn3,R.drawable.btn);
        setImage(btn4,R.drawable.btn);
        setImage(btn5,R.drawable.more_game_bg);
        setImage(btn6,R.drawable.more_game_bg);
        setImage(btn7,R.drawable.more_game_bg);
        setImage(btn8,R.drawable.more_game_bg);
        setImage(btn9,R.drawable.more_game_bg);
        setImage(btn10,R.drawable.btn);
        setImage(saveBtn,R.drawable.save);
        setImage(upBtn,R.drawable.up);
        setImage(downBtn,R.drawable.down);



        // The restart button's height is set to a tenth of the screen height.
        findViewById(R.id.restart).getLayoutParams().height= Uscreen.height/10;
        findViewById(R.id.restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restart();
            }
        });
        findViewById(R.id.back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the next round starts at once; online, loadInter runs next() only after
                // the ad path has finished.
                if (!isNetworkAvailable()){
                    next();
                }else {
                    loadInter(new simpleCallback() {
                        @Override
                        public void simpleCallback() {
                            next();
                        }
                    });
                }
            }
        });
        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playClick();
                // Flips the preference, stored as the strings "0" and "1", and updates music and
                // icon to match.
                if(prefloader.LoadPref("sound")==1){
                    SoundManager.pauseBg();
                    setImage(soundB,R.drawable.sound_off);
                    prefloader.SavePref("sound","0");
                }else{
                    SoundManager.playBg();
                    setImage(soundB,R.drawable.sound_on);
                    prefloader.SavePref("sound","1");
                }
            }
        });

        // Puts the screen into its playing state; it relies on recyclerView, which
        // initRecyclerView already set.
        hideWon();

    }

    private void togglePuzzle(){
        // Any stored value other than 0 counts as on and is flipped to 0.
        if (prefloader.LoadPref("puzzle")==0) prefloader.SavePref("puzzle", "1");
        else prefloader.SavePref("puzzle", "0");
        updatePuzzle();
    }

    private void toggleLines(){
        if (prefloader.LoadPref("lines")==0) prefloader.SavePref("lines", "1");
        else prefloader.SavePref("lines", "0");
        updateLines();
    }

    void updatePuzzle(){
        // A dimmed button (alpha 0.7) marks the feature as off, and the guide picture is removed
        // from layout.
        if (prefloader.LoadPref("puzzle")==1) {
            puzzle.setAlpha(1f);
            backImage.setVisibility(View.VISIBLE);
        } else {
            puzzle.setAlpha(0.7f);
            backImage.setVisibility(View.GONE);
        }
    }

    void updateLines(){
        if (prefloader.LoadPref("lines")==1) {
            lines.setAlpha(1f);
            linesImage.setVisibility(View.VISIBLE);
        } else {
            lines.setAlpha(0.7f);
            linesImage.setVisibility(View.GONE);
        }
    }

    /**
     * Relaunches this activity with the same count and image, giving a fresh GameManager and a
     * full tray.
     */
    private void restart(){
        Intent i =new Intent(this,ActivityGame.class);
        i.putExtra("count",count);
        i.putExtra("image",image);
        finish();
        startActivity(i);
    }

    private void back(){
        SoundManager.playClick();
        finish();
    }

    private void next(){
        Intent i = new Intent(this,ActivityGame.class);
        // Reads the index from the intent rather than the field; both hold the same value set in
        // onCreate.
        int image =getIntent().getIntExtra("image",0);
        image++;
        // On the last image the index reaches the list size, so a toast is shown and the current
        // round stays open.
        if (image>= GameManager.getImages().size()) {
            Toast.makeText(this, "Cant go next",Toast.LENGTH_SHORT).show();
            return;
        }
        i.putExtra("image",image);
        i.putExtra("count",count);
        finish();
        startActivity(i);
    }

    /**
     * All drawables on this screen load through Glide.
     */
    void setImage(ImageView imageView,int id) {
        Glide.with(this).load(id).into(imageView);
    }
    void hideWon(){
        wonImage.setVisibility(View.GONE);
        wonBg.setVisibility(View.GONE);
        wonImage2.setVisibility(View.GONE);
        wonBg2.setVisibility(View.GONE);
        lines.setVisibility(View.VISIBLE);
        puzzle.setVisibility(View.VISIBLE);
        won_buttons.setVisibility(View.GONE);

        recyclerHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        save.setVisibility(View.INVISIBLE);
        findViewById(R.id.up).setVisibility(View.VISIBLE);
        findViewById(R.id.down).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setVisibility(View.VISIBLE);

    }

    CountDownTimer adsTimer ;
    simpleCallback adsFinishedCallback;
    /**
     * Switches to the win state: it hides the tray, scroll and back controls, shows both win
     * images and the save button, and forces the full picture visible at full opacity whatever the
     * puzzle toggle says.
     */
    void showWin() {
        wonImage.setVisibility(View.VISIBLE);
        wonBg.setVisibility(View.VISIBLE);
        wonImage2.setVisibility(View.VISIBLE);
        wonBg2.setVisibility(View.VISIBLE);
        lines.setVisibility(View.GONE);
        puzzle.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        backImage.setAlpha(1f);
        SoundManager.pauseBg();
        SoundManager.playWon();
        recyclerHolder.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.up).setVisibility(View.INVISIBLE);
        findViewById(R.id.down).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setVisibility(View.INVISIBLE);
        save.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.BounceInDown)
                .duration(1000)
                .pivotX(wonImage.getPivotX())
                .pivotY(wonImage.getPivotY())
                .playOn(wonImage);

        YoYo.with(Techniques.BounceInDown)
                .duration(1000)
                .pivotX(wonImage2.getPivotX())
                .pivotY(wonImage2.getPivotY())
                .playOn(wonImage2);
        CommonConfetti.rainingConfetti(findViewById(R.id.effect), new int[]{Color.YELLOW, Color.GREEN}).oneShot();
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
            }
        }.start();

        // Each one-second tick over eight seconds fires another confetti burst after the first one
        // above.
        new CountDownTimer(8000, 1000) {
            public void onTick(long millisUntilFinished) {
                CommonConfetti.rainingConfetti(findViewById(R.id.effect), new int[]{Color.YELLOW, Color.GREEN}).oneShot();
            }
            public void onFinish() {
            }
        }.start();

        // The win buttons start invisible at 1.5× scale and grow to normal size while fading in
        // over 700 ms, after a 700 ms delay.
        won_buttons.setAlpha(0f);
        won_buttons.setVisibility(View.VISIBLE);
        won_buttons.setScaleX(1.5f);
        won_buttons.setScaleY(1.5f);
        won_buttons.animate().scaleX(1f).scaleY(1f)
                .alpha(1f).setDuration(700).setStartDelay(700).start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        VISIBLE=true;
        SoundManager.onResume();
        // soundB is only set once initViews has run; the icon is brought back in line with the
        // stored preference on each resume.
        if (soundB!=null) {
            if (prefloader.LoadPref("sound")==1) {
                setImage(soundB, R.drawable.sound_on);
            } else {
                setImage(soundB, R.drawable.sound_off);
            }
        }
    }

    /**
     * request is true from the save button and false when retrying after the permission prompt, so
     * a refusal does not open the prompt again; below Android M the permission is granted at
     * install and saving goes ahead.
     */
    void startImageSave(boolean request){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                continueSave();
            } else {
                if (request) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        } else {
            continueSave();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 matches the one used in startImageSave; the retry saves only if
                // the permission is now granted and otherwise does nothing.
                startImageSave(false);
        }
    }

    void continueSave() {
        Log.v("tag1","continue save");
        // Builds the puzzles folder on external storage; if it cannot be created, opening the
        // stream fails and the catch branch reports it.
        String filePath = Environment.getExternalStorageDirectory().toString() + "/";
        File directory = new File(filePath + "/puzzles");
        if (!directory.exists()) {
            directory.mkdir();
        }
        // The name has one-second resolution, so two saves within the same second write to the
        // same file.
        File file = new File(filePath + "/puzzles", createFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the GameManager bitmap as a JPEG at quality 100.
            gameManager.bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Log.v("tag1","bitmap saved");
            Toast.makeText(this, "Pizzle saved, check your gallery", Toast.LENGTH_SHORT).show();
            // Asks the media scanner to index the new file so galleries can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tag1","error while saving image");
            // Deletes any partly written file before telling the user the save failed.
            file.delete();
            Toast.makeText(this, "Puzzle not saved", Toast.LENGTH_SHORT).show();
        }
    }
    InterstitialAd mInterstitialAd;
    ProgressDialog loadingDialog;
    /**
     * Shows a loading dialog and races a 5-second timeout against the ad load; the callback ends
     * up in adsFinishedCallback and is run at most once, by whichever of timeout, load failure or
     * ad close comes first, and each of these first checks that it is still set and then clears
     * it.
     */
    private void loadInter(simpleCallback callback) {
        loadingDialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
        adsTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                adsTimer = null;
                if (adsFinishedCallback != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    adsFinishedCallback.simpleCallback();
                    adsFinishedCallback = null;
                }
            }
        }.start();
        // Set after the timer starts; that is in time because the timer fires only after five
        // seconds.
        this.adsFinishedCallback = callback;
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.splash_interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("tag1", "ads faild to load " + errorCode);
                if (adsFinishedCallback != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    adsFinishedCallback.simpleCallback();
                    adsFinishedCallback = null;
                }
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("tag1", "interstitial loaded");
                // The ad is shown only while the timeout is still pending; once the timer has
                // fired and cleared adsTimer, a late ad is loaded but not shown.
                if (adsTimer != null) {
                    adsTimer.cancel();
                    adsTimer = null;
                    mInterstitialAd.show();
                }
            }
            // Closing a shown ad is what lets next() run when the ad won the race.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (adsFinishedCallback != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    adsFinishedCallback.simpleCallback();
                    adsFinishedCallback = null;
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a timestamp name with the pattern yyyy_MM_dd_HH_mm_ss and a .jpg suffix; Locale.US
     * keeps the digits and format the same whatever the device locale.
     */
    String createFileName() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",Locale.US);
        return timeStampFormat.format(new Date())+".jpg";
    }
}
