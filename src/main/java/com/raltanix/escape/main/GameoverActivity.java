/*
 * Shows the end-of-run screen. It reads the chosen level and that level's last and best scores
 * from shared preferences, unlocks a role or the board once the best score reaches a threshold,
 * and shows which ones are unlocked. onCreate must run first, because it opens prefs and binds the
 * image views that refreshRoleImages and onClick rely on. The buttons restart the game, share the
 * best score through a chooser, or leave the screen, sometimes after a rate popup. Counters kept
 * in preferences decide how often that popup appears and when an ad task is put on the timer.
 */
package com.raltanix.escape.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltanix.escape.util.AdLoader;
import com.raltanix.escape.util.ScoreFormat;
import com.raltanix.escape.util.Tracker;
import com.promo.ads.PromoAds;

import java.util.Timer;
import java.util.TimerTask;

public class GameoverActivity extends Activity implements OnClickListener {
	/**
	 * Level chosen on the menu: 1, 2 or 3. It is read in onCreate and defaults to 1 when absent.
	 */
	private int playLevel = 0;
	private int curScore = 0; // 当前分数
	private int highScore = 0; // 历史最高分
	/**
	 * Opened in onCreate with the same file name MenuActivity uses, so both screens share
	 * playLevel, the unlock flags and the counters.
	 */
	SharedPreferences prefs;
	
	private ImageView role2Image;
	private ImageView role3Image;
	private ImageView role4Image;
	private ImageView boardImage;
	PopupWindow ratePopup;
	/**
	 * Per-instance guard: once the rate popup has been shown, a second menu press on this same
	 * screen skips it and finishes.
	 */
	private boolean ratePopupShown = false;
	
	/**
	 * adTask is scheduled on this timer at most once, from onCreate, and only when an ad is ready.
	 */
	Timer timer = new Timer();
	TimerTask adTask = new AdRetryTask(this);

	/**
	 * Sets each role and board image to its lock or unlock drawable from the stored flags. A
	 * missing flag reads as false and shows the locked image.
	 */
	final void refreshRoleImages() {
		if (prefs.getBoolean("isUnlockRole_No2", false)) {
			role2Image.setBackgroundResource(R.drawable.mission_role2_unlock);
		} else {
			role2Image.setBackgroundResource(R.drawable.mission_role2_lock);
		}
		if (prefs.getBoolean("isUnlockRole_No3", false)) {
			role3Image.setBackgroundResource(R.drawable.mission_role3_unlock);
		} else {
			role3Image.setBackgroundResource(R.drawable.mission_role3_lock);
		}
		
		if (prefs.getBoolean("isUnlockRole_No4", false)) {
			role4Image.setBackgroundResource(R.drawable.mission_role4_unlock);
		} else {
			role4Image.setBackgroundResource(R.drawable.mission_role4_lock);
		}
		
		if (prefs.getBoolean("isUnlock_board", false)) {
			boardImage.setBackgroundResource(R.drawable.mission_block_unlock);
		} else {
			boardImage.setBackgroundResource(R.drawable.mission_block_lock);
		}
	}

	static void onTimerTick(GameoverActivity activity) {
	}

	// Opens this app's page in the market app; failures are ignored
	static void openMarket(GameoverActivity activity) {
		String marketUrl = "market://details?id=" + activity.getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		// Catching Exception also covers the case where no installed app handles the market
		// scheme, which would otherwise crash the screen.
		try {
			activity.startActivity(marketIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * Once isRate is true, the rate check in onClick no longer opens the popup.
	 */
	static void markRated(GameoverActivity activity) {
		activity.prefs.edit().putBoolean("isRate", true).commit();
	}

	/**
	 * Sets the flag that refreshRoleImages reads, so a later refresh shows role 2 as unlocked.
	 */
	static void unlockRole2(GameoverActivity activity) {
		activity.prefs.edit().putBoolean("isUnlockRole_No2", true).commit();
	}

	@Override 
	public void onClick(View v) { 
		// Every click is reported before dispatch, including clicks that match no case.
		Tracker.track(19);
		switch (v.getId()) { 
		case R.id.btn_tryagain:
			// Starts a new game and finishes this screen, so going back from the game does not
			// return here.
			Intent intent = new Intent(this, AgileBuddyActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The country code selects the share subject, and any code not listed falls back to
			// the English text.
			String lang = App.getCountryCode();
			String snsTitle = "";
			if (lang.equals("CN")) {
				// China				
				snsTitle = "测试反应速度的火柴人游戏";
			} else if (lang.equals("ID")) { 
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("VN")) { 
				snsTitle = "Chia sẻ Trò chơi người gậy kiểm tra phản ứng";
			} else if (lang.equals("PT")) {
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("BR")) {
				snsTitle = "Compartilhar Crupiê Jogos reação teste";
			} else if (lang.equals("MX")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("ES")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("IN")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("PH")) {
				snsTitle = "Ibahagi Stickman Laro test reaksyon";
			} else if (lang.equals("RU")) {
				snsTitle = "Поделиться Стикмэн тест на реакцию";
			} else if (lang.equals("JA")) {
				snsTitle = "シェアバッターゲームテスト反応";
			} else if (lang.equals("KO")) {
				snsTitle = "공유 스틱맨 게임 테스트 반응";
			} else if (lang.equals("IT")) {
				snsTitle = "Velocità di reazione Test Stickman Giochi";
			} else {
				snsTitle = "Share a stickman game testing reaction";
			}
			
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, snsTitle);
			String packageName = getPackageName();
			String sharePath = "http://market.android.com/details?id=" + packageName;
			
			// [S] and [L] are placeholders that are replaced below with the score and the mode
			// name.
			String shareText = "Playing game:'Nobody Escape', my score is [S] seconds in [L] mode, challenge me now. " + sharePath;

			// The shared score is the stored best for this level, not the current run.
			String score = ScoreFormat.formatSeconds(highScore);
			String gameMode = "NORMAL";
			// Any level other than 1 or 2 is shared as ALIEN.
			if (playLevel == 1) {
				gameMode = "NORMAL";
			} else if (playLevel == 2) {
				gameMode = "GENIUS";
			} else {
				gameMode = "ALIEN";
			}
			
			shareText = shareText.replace("[S]", score);
			shareText = shareText.replace("[L]", gameMode);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
			
			startActivity(Intent.createChooser(shareIntent, ""));
			break;
		case R.id.btn_menu:
			boolean rateDlgOpened = false;
			// The rate popup is considered only after at least two plays and while isRate is
			// unset. A missing playCounter counts as 1 here, so it fails the check.
			int notRateCounter = prefs.getInt("playCounter", 1);
			if (notRateCounter >= 2 && !prefs.getBoolean("isRate", false)) {
				if (!ratePopupShown) {
					// Counts menu presses that reached the popup check and stores the count right
					// away, so it survives this screen.
					notRateCounter = prefs.getInt("not_rate_counter", 0) + 1;
					prefs.edit().putInt("not_rate_counter", notRateCounter).commit();
					// The popup shows when the count is 1, 101, 201 and so on. For example, a
					// stored 0 becomes 1 and shows it, and the next press on a new screen makes 2
					// and just finishes.
					if (notRateCounter % 100 == 1) {
						LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
						View layout = mInflater.inflate(R.layout.rate_dlg, null, false);
						// The size is fixed at 320 by 360 pixels, and true makes the popup
						// focusable so it takes input.
						ratePopup = new PopupWindow(layout, 320, 360, true);
						ImageView rateBgText = (ImageView)layout.findViewById(R.id.rate_bg_text);
						rateBgText.setBackgroundResource(R.drawable.rate_bg_txt);
						Button cancel = (Button) layout.findViewById(R.id.btn_cancel) ;
						cancel.setOnClickListener(new RateCancelListener(this));
						Button rate = (Button) layout.findViewById(R.id.btn_rate) ;
						rate.setOnClickListener(new RateConfirmListener(this));
						// Set before showing so that further menu presses on this instance go
						// straight to finish.
						ratePopupShown = true;
						View viewTagEndingPage = findViewById(R.id.main);
						ratePopup.showAtLocation(viewTagEndingPage, Gravity.CENTER, 0, 0);
						rateDlgOpened = true;
					}
				}
			}
			// While the popup is open the screen stays up; otherwise the menu button closes it.
			if (!rateDlgOpened) {
				finish();
			}
			break;
		}
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
	}

	@Override 
	protected void onResume() {
		super.onResume();
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before any setContentView call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.gameover);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		int height = display.getHeight();
		if (height==480){
				setContentView(R.layout.gameover);
		}
		else {
			setContentView(R.layout.gameover);
		}
		
		
		// The ad is created only when the inflated layout contains the ad container.
		LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        if (ad_layout != null) {
        	//创建Ad
    		new AdLoader(this, ad_layout, 1, ScoreFormat.adKey);
        }
		
		prefs=getBaseContext().getSharedPreferences("com.gastudio.game.ninja", Context.MODE_PRIVATE);
        
		findViewById(R.id.btn_share).setOnClickListener(this);
		findViewById(R.id.btn_tryagain).setOnClickListener(this);
		findViewById(R.id.btn_menu).setOnClickListener(this);
		
		
		// Level 1 keeps the layout's default level image; only 2 and 3 replace it.
		playLevel = prefs.getInt("playLevel", 1);
		
		ImageView levelImage = (ImageView) findViewById(R.id.img_level);
		if (playLevel == 2) {
			levelImage.setBackgroundResource(R.drawable.go_level_genius);
		} else if (playLevel == 3) {
			levelImage.setBackgroundResource(R.drawable.go_level_alien);
		}
		
		// ScoreFormat maps the level to its preference keys for the last score and the best score.
		String scoreTag = ScoreFormat.getScoreKey(playLevel);
		curScore = prefs.getInt(scoreTag, 0);  //记录当前分数
		
		String highScoreTag = ScoreFormat.getHighScoreKey(playLevel);
		highScore = prefs.getInt(highScoreTag, 0);  //提取历史最高分记录
		
		Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/front.TTF"); 
		TextView scoreText = (TextView)findViewById(R.id.tv_cur_score);
		scoreText.setTypeface(font);
		scoreText.setText(" " + ScoreFormat.formatScore(curScore) + " ");	
			
		TextView highScoreText = (TextView)findViewById(R.id.tv_high_score);
		highScoreText.setTypeface(font);
		highScoreText.setText(" " + ScoreFormat.formatScore(highScore) + " ");
		
		role2Image = (ImageView)findViewById(R.id.role2_unlock);
		role3Image = (ImageView)findViewById(R.id.role3_unlock);
		role4Image = (ImageView)findViewById(R.id.role4_unlock);
		boardImage = (ImageView)findViewById(R.id.board_lock);
		
		// 是否已解锁第二个，第三个 人物
		int needScore = 0;
		String unlockTag = "isUnlockRole_No2";
		// Each level unlocks one role. Level 1 needs 100000 for role 2, level 2 needs 70000 for
		// role 3, and any other level needs 60000 for role 4.
		if (playLevel == 1) {
			unlockTag = "isUnlockRole_No2";
			needScore = 100000;
		} else if (playLevel == 2) {
			unlockTag = "isUnlockRole_No3";
			needScore = 70000;
		} else {
			unlockTag = "isUnlockRole_No4";
			needScore = 60000;
		}
		
		// The flag is only ever set to true here, never cleared, so an unlock stays even if scores
		// are later lower.
		boolean unlock = prefs.getBoolean(unlockTag, false);
		if (!unlock && highScore >= needScore) {
			prefs.edit().putBoolean(unlockTag, true).commit();
		}
		
		// The board unlock is extra and only checked on level 3, at 80000.
		if (playLevel == 3) {
			boolean unlockBoard = prefs.getBoolean("isUnlock_board", false);
			if (!unlockBoard && highScore >= 80000) {
				prefs.edit().putBoolean("isUnlock_board", true).commit();
			}
		}
		
		// Runs after the unlock writes above, so an unlock earned this run already shows as
		// unlocked.
		refreshRoleImages();
		// -1 marks a missing value. The first time, it starts at 1 if there have been at least two
		// plays and at 0 otherwise, with a missing playCounter counting as 0.
		int gamead_notshow_counter = prefs.getInt("gamead_notshow_counter", -1);
		if (gamead_notshow_counter == -1) {
			int playCounter = prefs.getInt("playCounter", 0);
			if (playCounter >= 2) {
				gamead_notshow_counter = 1;
			} else {
				gamead_notshow_counter = 0;
			}
		}
		
		// 派发一次
		gamead_notshow_counter += 1;
		// Any start value of 0 or more is positive after the increment, so an ad is tried each
		// time. For example, 0 becomes 1; if no ad is ready 1 is stored, and the next screen makes
		// 2.
		if (gamead_notshow_counter > 0) {
			boolean showed = false;
			if(PromoAds.isAdReady()){
				// The task first runs after 500 ms and then every 300 ms until it is cancelled.
				timer.schedule(adTask, 500, 300);
				showed = true;
			}
			if (showed) {
				gamead_notshow_counter = 0;
			}
		}
		
		// Saves 0 after an ad was scheduled, or the increased count when none was ready.
		prefs.edit().putInt("gamead_notshow_counter", gamead_notshow_counter).commit();	
	}	
}
