/*
 * Runs the application's screen flow. On the first start, startApp shows the logo canvas, builds
 * the game screen and main menu, starts the game and shows the menu. Later starts after a pause
 * show again whatever currentDisplayable recorded. Each show method builds or reuses a screen,
 * records it in currentDisplayable and makes it current. The forms and the sound list return to
 * the menu through showMenu or setScreen.
 */
package MainPackage;

import app.game.GameScreen;
import app.screens.LogoCanvas;
import app.screens.MainMenuCanvas;
import app.scores.ScoreScreens;
import forms.InfoForm;
import forms.SoundSettings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    Canvas canvas;
    public Displayable currentDisplayable;
    /**
     * Assigned in the constructor, so it holds the most recently constructed MIDlet.
     */
    private static GameMIDlet instance = null;
    /**
     * Set only by pauseApp and cleared by startApp, so startApp can tell a resume from the first
     * start.
     */
    public boolean paused = false;
    /**
     * Starts on, and is changed by the SoundSettings commands, which read it when building their
     * label.
     */
    public boolean soundOn = true;
    private Image logo;
    private MainMenuCanvas menu;
    private GameScreen gameController;
    /**
     * Null until showSoundSettings first runs, and reset to null by setScreen, so the list is
     * rebuilt with a fresh label after each use.
     */
    private SoundSettings soundSettings = null;
    public LogoCanvas logoCanvas;

    public GameMIDlet() {
        super();
        currentDisplayable = null;
        instance = this;
        // Created here so startApp can put it on the display before the heavier game and menu
        // objects are built.
        logoCanvas = new LogoCanvas();
    }

    /**
     * The form's back command returns through showMenu to the main menu. Setting
     * currentDisplayable lets a resume after a pause show this form again.
     */
    public void showAbout() {
        InfoForm infoForm = new InfoForm(this, "关于",
                "---===关于游戏===---\n"
                + "★   美女斯诺克\n"
                + "★版本： V1.0.0\n"
                + "★公司: 星河科技\n"
                + "★客服:\n  000-00000000\n"
                + "★e-mail:\nsupport@mail.example\n"
                + "★制作:晨光游戏\n   工作室\n"
                + "★更多游戏：\n www.games.example\n"
                + "", "返回");
        currentDisplayable = infoForm;
        Display.getDisplay(this).setCurrent(infoForm);
        // Asks the VM to collect garbage after the screen switch; this is only a hint.
        System.gc();

    }

    public void showHighScores() {
        ScoreScreens screens = new ScoreScreens();
        // The menu is passed as the screen to return to, so this must run after the first startApp
        // has created it.
        screens.showHighScores("ball", this, menu);
    }

    public void destroyApp(boolean arg0) {
    }

    public GameScreen getGameController() {
        return gameController;
    }

    public void exitApp() {
        // destroyApp is called by hand because notifyDestroyed does not make the platform call it.
        destroyApp(false);
        notifyDestroyed();
    }

    public void showHelp() {
        // Built the same way as the about form, and its back command also returns through
        // showMenu.
        InfoForm infoForm = new InfoForm(this, "帮助",
                "游戏按键说明:\n"
                + "\n"
                + "----开局或者白球进洞时，先按方向键或数字键移动白球到合适位置,然后按确定键停止移动白球。这时可按左右键调整球杆方向。方向确定好了再按确定键确定击球力度（可根据蓄力槽选择力度），在此过程中，屏幕显示切换功能键，可按左软键的“切换”选择击球点或者取消力度选择，返回到选择方向操作,如果按确定键后，则球被击出。\n"
                + "OK键/5键：\n"
                + " 确定/开局 \n\n"
                + "上方向键：\n"
                + "主菜单中向上选择，帮助、记录、关于中向上翻页，游戏中控制白球向上移动\n\n"
                + "下方向键：\n"
                + "主菜单中向下选择，帮助、记录、关于中向下翻页，游戏中控制白球向下移动\n\n"
                + "左方向键或4键：\n"
                + "游戏中向左移动，控制瞄准线逆时针转动\n\n"
                + "右方向键或6键：\n"
                + "游戏中向右移动，控制瞄准线顺时针转动\n\n"
                + "数字键2：\n"
                + "主菜单中向上选择，游戏中控制白球向上移动\n\n"
                + "数字键8：\n"
                + "主菜单中向下选择，游戏中控制白球向下移动\n\n"
                + "左软键：\n"
                + " 确定/切换/返回/设置声音开启\n\n"
                + "记录中最多能存5条记录，可以显示玩家姓名和相应得分，游戏结束后输入玩家姓名，输入玩家姓名时有长度限制。\n\n"
                + "斯诺克台球规则简介:\n"
                + "----开球必须直接或间接击中红球，击打彩球也是如此。按照击落一个红球再击落一个彩球的顺序直至红球全部落袋。其中彩球落袋后放回原置球点。然后按照彩色球的分值从低到高依次为黄、绿、棕、蓝、粉、黑色球击落袋中。\n"
                + "----每局的胜负是由双方积分多少决定，得分多者为胜方。得分有两种途径:一是靠进球得\n分，二是通过对方失误罚分而得分。\n\n"
                + "得分规则:\n"
                + "---打入一个红球得1分，打入一次黄球得2分，绿球得3分，棕球得4分，蓝球得5分，粉球得6分，黑球得7分。\n\n"
                + "罚分规则:\n"
                + "----在打红球时，如果白球未能碰到任何红球，则要罚4分；如果误\n"
                + "碰了彩球，则按照该彩球的分数罚分，但是最少都要罚4分.就是说如果碰到了黑球罚7分,碰到了黄球罚4分。同样，在打彩球时，如果未能打到要打的彩球，则按照此彩球的分数罚分；如果误撞了更高分的彩球，按照高分罚分，最少都要罚4分，在罚分时是对手加分。\n"
                + "", "返回");
        currentDisplayable = infoForm;
        Display.getDisplay(this).setCurrent(infoForm);
        System.gc();
    }

    public void showSoundSettings() {
        // The constructor reads soundOn only once, so a cached list keeps the label it had when it
        // was built.
        if (soundSettings == null) {
            soundSettings = new SoundSettings(this, menu);
        }
        currentDisplayable = soundSettings;
        Display.getDisplay(this).setCurrent(soundSettings);
    }

    public void pauseApp() {
        // The only effect is the flag, so the next startApp takes the resume branch.
        paused = true;

    }

    public void setScreen(Displayable screen) {
        // Clearing the cache here means the next showSoundSettings builds a list whose label
        // matches the current soundOn.
        soundSettings = null;
        this.currentDisplayable = screen;
        Display.getDisplay(this).setCurrent(screen);

    }

    public void startApp() {
        if (paused) {
            paused = false;
            // currentDisplayable was set during the first start, so this shows the screen that was
            // current before the pause.
            Display.getDisplay(this).setCurrent(currentDisplayable);
        } else {

            currentDisplayable = logoCanvas;
            Display.getDisplay(this).setCurrent(logoCanvas);
            System.gc();
            // The game screen is created before the menu so that setMenu can link the two, and the
            // game starts before the menu is shown.
            gameController = new GameScreen(this);
            logoCanvas.setLogo(1);
            menu = new MainMenuCanvas(this);
            gameController.setMenu(menu);
            gameController.startGame();
            menu.show();
            // logoCanvas is null from here on, so this branch must only run on the first start.
            logoCanvas = null;
            System.gc();

        }
    }

    /**
     * menu is set only in startApp, so this is valid only after the first start.
     */
    public void showMenu() {
        menu.show();
    }

}
