/*
 * Splash sequence run as a state machine in render. State 1 shows a logo on white for 3 s, then
 * starts sound "logo0". State 3 fades in the first animation image for 8 s. State 4 fades it out,
 * and state 5 fades in the second image until the main menu is pushed. A touch during states 2 to
 * 4 stops the logo sounds, frees the images and jumps to the main menu.
 */
package screens;

import component.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.Metown;

import util.Util;

public class ScreenLogo extends Screen {
    final String txtPage = "screenlogo.txt";
    byte logoState;
    Image logoAct[];
    long time;
    /**
     * Alpha levels in order; alphaNum moves one step per rendered frame, so a fade takes about six
     * frames.
     */
    byte[] alphaData = {10, 20, 30, 50, 70, 100};
    byte alphaNum; // index into alphaData

    private Image logoimg;

    Metown dance;

    public ScreenLogo(Metown dance) {
        this.dance = dance;
        ScreenContainer.isPalyerMedia = true;
        ScreenContainer.addMediaPalyer();
        iID = 11;

        // Starts on the white logo; time marks the start of the 3-second wait.
        logoState = 1;

        logoimg = Util.LoadImage("logos/logoice");

        logoAct = new Image[2];
        for (int i = 0; i < 2; i++)
            logoAct[i] = Image.createImage("/assets/image/logoact" + i + ".jpg");
        time = System.currentTimeMillis();
    }

    public void drawLogo(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, Logic_Width, Logic_Height);
        g.drawImage(logoimg, Logic_Width >> 1, Logic_Height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        // The 3000 ms count runs from construction; once it passes, the state moves to 3 and time
        // restarts for the next 8 seconds.
        if ((System.currentTimeMillis() - time) > 3000) {
            ScreenContainer.sound.play("logo0");
            logoState = 3;
            alphaNum = 0;
            time = System.currentTimeMillis();
        }
    }

    public void drawLogoAct1(Graphics g) {
        // Stops at the last index, 5, so the image stays at full alpha.
        if (alphaNum < alphaData.length - 1)
            alphaNum++;
        g.drawImage(Image.setAlpha(logoAct[1].getBitmap(), alphaData[alphaNum]), 0, 0, 0x14);
        // time is not reset when state 5 begins, so these 8000 ms count from the start of the
        // fade-out in state 4.
        if ((System.currentTimeMillis() - time) > 8000) {
            ScreenContainer.sound.stop("logo1");
            ScreenContainer.sound.remove("logo1");
            ScreenContainer.sound.play("back");
            Metown.getCanvas().pushMainMenu();
        }
    }

    @Override
    public boolean pointerHandle() {
        // States 1 and 5 ignore touches, and touch input is reported as consumed in every state.
        if (logoState == 2 || logoState == 3 || logoState == 4) {
            if (isPointerPressed()) {
                ScreenContainer.sound.stop("logo0");
                ScreenContainer.sound.remove("logo0");
                ScreenContainer.sound.stop("logo1");
                ScreenContainer.sound.remove("logo1");
                ScreenContainer.sound.play("back");
                this.destroy();
                Metown.getCanvas().pushMainMenu();
            }
        }
        return true;
    }

    @Override
    public void render(Graphics g) {
        // Black background each frame; state 1 paints over it with white.
        g.setColor(0);
        g.fillRect(0, 0, Logic_Width, Logic_Height);
        switch (logoState) {
            case 1:
                drawLogo(g);
                break;
            case 3:
                if (alphaNum < alphaData.length - 1)
                    alphaNum++;
                g.drawImage(Image.setAlpha(logoAct[0].getBitmap(), alphaData[alphaNum]), 0, 0, 0x14);
                if ((System.currentTimeMillis() - time) > 8000) {
                    logoState = 4;
                    // The fade-out starts from the last index, full alpha.
                    alphaNum = (byte) (alphaData.length - 1);
                    ScreenContainer.sound.stop("logo0");
                    ScreenContainer.sound.remove("logo0");
                    ScreenContainer.sound.play("logo1");
                    time = System.currentTimeMillis();
                }
                break;
            case 4:
                if (alphaNum < alphaData.length)
                    g.drawImage(Image.setAlpha(logoAct[0].getBitmap(), alphaData[alphaNum]), 0, 0, 0x14);
                // Goes 5 down to 0 over six frames, then -1 is clamped to 0 and state 5 begins.
                // drawLogoAct1 increments before drawing, so the second image first appears at
                // alpha 20.
                alphaNum--;
                if (alphaNum < 0) {
                    alphaNum = 0;
                    logoState = 5;
                }
                break;
            case 5:
                drawLogoAct1(g);
                break;
        }
    }

    @Override
    public void destroy() {
        recover(logoimg);
        recover(logoAct);
        System.gc();
    }
}
