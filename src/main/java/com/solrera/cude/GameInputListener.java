/*
 * Turns key presses and taps on named actors into changes of the shared game state held in
 * Globals, covering the menu, pause, retry, help, theme and shop screens. Most screen changes
 * start the particle transition first and then apply the new visibility and flags in a Runnable
 * queued on main_menu_group, which runs half a second later. The purchase, not-enough-money and
 * buy-more dialogs are built here as Groups added to themes_group. While one of them is open,
 * subscreenShowed blocks the regular tap handlers, and the Back or Space key closes the dialog
 * instead of navigating. The yes handler reads the dialog Group's name back to decide which item
 * to unlock and what it costs.
 */
package com.solrera.cude;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * A single listener serves every named actor, and touchUp tells buttons apart by the target
 * actor's name. The dialog fields keep the current dialog's Group and Textures so the close
 * handlers can clear and dispose exactly what the matching create method loaded.
 */
public class GameInputListener extends InputListener {
    /**
     * Purchase confirmation dialog from createBuyIndexColor. It is replaced on each call, so only
     * the most recent one is reachable from here.
     */
    Group buyGroup;
    /**
     * Not-enough-money dialog from createNoMoneyScreen, which is opened from the yes handler when
     * the balance is below the price.
     */
    Group noMoney;
    /**
     * Dialog from createBuyMoreScreen that lists the three golden-brick packs.
     */
    Group buyMoreGroup;
    /**
     * Background of the purchase dialog. The no and yes handlers dispose it together with the two
     * button textures below.
     */
    Texture buyScreen;
    Texture yes_button_texture;
    Texture no_button_texture;
    /**
     * Background of the not-enough-money dialog. The ok_button handler disposes it together with
     * ok_button_texture.
     */
    Texture notmoney;
    Texture ok_button_texture;
    /**
     * Background of the buy-more dialog. The close_button handler disposes it with
     * buy_button_texture and close_button_texture.
     */
    Texture buyMoreTexture;
    /**
     * Shared by all three pack buttons in the buy-more dialog, so it is disposed only once, on
     * close.
     */
    Texture buy_button_texture;
    Texture close_button_texture;
    /**
     * Set by createBuyIndexColor and createBuyMoreScreen and cleared by the dialog handlers. While
     * it is true, the regular button handlers in touchUp are skipped, and Back or Space only
     * closes dialogs.
     */
    boolean subscreenShowed = false;
    /**
     * Back and Space act as the same key. The first matching branch wins, so the order of the
     * else-if checks decides priority. For example, a paused game with the help screen up takes
     * the help branch, not a resume branch. Returning false leaves the event unhandled for other
     * listeners.
     */
    public boolean keyDown (InputEvent event, int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.SPACE) {
            // An open dialog takes priority. Each non-null dialog group is emptied, so whichever
            // one is showing disappears, and no game state changes.
            if (subscreenShowed) {
                if (buyGroup != null)
                    buyGroup.clear();
                if (noMoney != null)
                    noMoney.clear();
                if (buyMoreGroup != null)
                    buyMoreGroup.clear();
                subscreenShowed = false;
            }
            else {
                // The score is stored before any navigation branch runs, including the exit dialog
                // path.
                Globals.setScore();
                // On the main menu the progress is saved before the platform exit dialog is shown,
                // so choosing to exit does not lose data.
                if (Globals.main_menu_group.isVisible()) {
                    Globals.save();
                    MainGameActivity.actionResolver.showExitDialog();
                } else if (Globals.PAUSE && Globals.isHelpScreenShowed) {
                    Globals.screenChanger.startParticleStarting();
                    Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                        @Override
                        public void run() {
                            Globals.game_group.setVisible(true);
                            Globals.playerDead = true;
                            Globals.isHelpScreenShowed = false;
                            Globals.help_group.setVisible(false);
                            Globals.first_help_group.setVisible(false);
                            Globals.themes_group.setVisible(false);
                            Globals.main_menu_group.setVisible(true);
                            // If the first-run help has never been finished, the in-game pause
                            // button and counter stay hidden on the way back to the menu.
                            if (!Globals.helpScreenWasShowed) {
                                Globals.gamescreen.button_pause.setVisible(false);
                                Globals.gamescreen.text_count.setVisible(false);
                            }
                        }
                    })));
                } else if (!Globals.retry_group.isVisible() && Globals.PAUSE && !Globals.GAME_OVER) {
                    Globals.PAUSE = false;
                    Globals.NEEDINUPDATE = true;
                    Globals.pause_group.setVisible(false);
                    Globals.gamescreen.button_pause.setVisible(true);
                    Globals.gamescreen.text_count.setVisible(true);
                } else if (Globals.retry_group.isVisible()) {
                    Globals.screenChanger.startParticleStarting();
                    Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                        @Override
                        public void run() {
                            Globals.MAIN_SCREEN = true;
                            Globals.PAUSE = true;
                            Globals.gamescreen.resetGame();
                            Globals.main_menu_group.setVisible(true);
                            Globals.retry_group.setVisible(false);
                        }
                    })));
                } else if (Globals.pause_group.isVisible()) {
                    Globals.pause_group.setVisible(false);
                    Globals.PAUSE = false;
                    Globals.NEEDINUPDATE = true;
                } else if (Globals.PAUSE && !Globals.GAME_OVER) {
                    Globals.PAUSE = false;
                    Globals.pause_group.setVisible(false);
                    Globals.gamescreen.button_pause.setVisible(true);
                    Globals.NEEDINUPDATE = true;
                } else if (!Globals.retry_group.isVisible() && !Globals.PAUSE) {
                    Globals.PAUSE = true;
                    Globals.NEEDINUPDATE = false;
                    Globals.pause_group.setVisible(true);
                    Globals.gamescreen.button_pause.setVisible(false);
                    Globals.gamescreen.text_count.setVisible(false);
                }
            }
        }
        return false;
    }
    /**
     * Each touch while not paused reverses SIDE, for example from 1 to -1. Returning true is what
     * makes scene2d send the matching touchUp to this listener, which all button handling depends
     * on.
     */
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        if (!Globals.PAUSE)
            Globals.SIDE = -Globals.SIDE;
        return true;
    }

    @Override
    public void touchDragged (InputEvent event, float x, float y, int pointer) {
    }

    /**
     * Button actions fire on release. The first block runs only once the particle transition has
     * finished and no dialog is open, so taps during a transition are ignored. The dialog buttons
     * after that block are checked every time, so they keep working while subscreenShowed is true.
     */
    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        if (Globals.screenChanger.particle_screen.isComplete() && !subscreenShowed) {
            // Play starts two steps: at 0.5 s the menu hides and the run state resets, and at 1.0
            // s the game unpauses only if the help has been seen before. On a first run it stays
            // paused under the help screen until start_game_after_helpscreen is tapped.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("play_button")) {
                Globals.screenChanger.startParticleStarting();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.particle_collision.findEmitter("track").setContinuous(false);
                        MainGameActivity.actionResolver.logFlurryEvent("New Game");
                        // First run: show the one-time help, keep PAUSE set and hide the HUD.
                        // isHelpScreenShowed lets Back/Space route to the help branch in keyDown.
                        if (!Globals.helpScreenWasShowed) {
                            Globals.first_help_group.setVisible(true);
                            Globals.PAUSE = true;
                            Globals.isHelpScreenShowed = true;
                            Globals.gamescreen.text_count.setVisible(false);
                            Globals.gamescreen.button_pause.setVisible(false);
                        } else {
                            Globals.gamescreen.button_pause.setVisible(true);
                            Globals.gamescreen.text_count.setVisible(true);
                        }
                        Globals.MAIN_SCREEN = false;
                        Globals.main_menu_group.setVisible(false);
                        // These flags start each run from a known state: side 1, first touch
                        // pending, no game over, player alive.
                        Globals.SIDE = 1;
                        Globals.FIRSTTOUCH = true;
                        Globals.GAME_OVER = false;
                        Globals.playerDead = false;
                    }
                }), delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        if (Globals.helpScreenWasShowed)
                            Globals.PAUSE = false;
                    }
                })));
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("rate_button")) {
                if (Globals.sounds)
                    Globals.side.play();
                MainGameActivity.actionResolver.logFlurryEvent("Rate Open");
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.solrera.cude.android");
            }
            // The score passed on is HIGHSCORE divided by 100.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("button_share")) {
                MainGameActivity.actionResolver.shareScore(Globals.HIGHSCORE / 100);
            }
            // Leaving the first-run help marks it as seen. Later play taps then skip it and
            // unpause after the second delay.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("start_game_after_helpscreen")) {
                Globals.isHelpScreenShowed = false;
                Globals.first_help_group.setVisible(false);
                Globals.PAUSE = false;
                Globals.gamescreen.text_count.setVisible(true);
                Globals.gamescreen.button_pause.setVisible(true);
                Globals.helpScreenWasShowed = true;
                Globals.saveSounds();
            }
            // Hands a fixed product id to the platform purchase flow. Nothing here unlocks
            // anything directly.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("noAds_button")) {
                MainGameActivity.actionResolver.buy("com.solrera.cude.noads");
            }
            // Retry resets COUNT and the game at 0.5 s and unpauses at 1.0 s, leaving a short
            // moment before play resumes.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("retry_button")) {
                Globals.screenChanger.startParticleStarting();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        MainGameActivity.actionResolver.logFlurryEvent("New Game");
                        Globals.MAIN_SCREEN = false;
                        Globals.retry_group.setVisible(false);
                        Globals.gamescreen.button_pause.setVisible(true);
                        Globals.COUNT = 0;
                        Globals.gamescreen.resetGame();
                        Globals.gamescreen.text_count.setVisible(true);
                        Globals.playerDead = false;
                    }
                }), delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.PAUSE = false;
                    }
                })));
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("back_button")) {
                Globals.screenChanger.startParticleStarting();
                // MAIN_SCREEN is set immediately here, unlike the other handlers that set it
                // inside the delayed Runnable. The return skips every later name check.
                Globals.MAIN_SCREEN = true;
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.PAUSE = true;
                        Globals.gamescreen.resetGame();
                    }
                })));
                return;
            }
            //theme button
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("theme_button")) {
                Globals.screenChanger.startParticleStarting();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.isHelpScreenShowed = true;
                        Globals.main_menu_group.setVisible(false);
                        Globals.game_group.setVisible(false);
                        Globals.themes_group.setVisible(true);
                    }
                })));
                return;
            }
            //back button
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("back_to_menu_button")) {
                Globals.screenChanger.startParticleStarting();
                // Any sequence still queued on main_menu_group is dropped first, so an earlier
                // pending transition cannot run after this one.
                Globals.main_menu_group.clearActions();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.MAIN_SCREEN = true;
                        Globals.gamescreen.resetGame();
                        Globals.main_menu_group.setVisible(true);
                        Globals.retry_group.setVisible(false);
                        Globals.PAUSE = true;
                    }
                })));

            }
            // Leaving from the pause overlay: NEEDINUPDATE is restored and the game is reset
            // behind the menu, while PAUSE keeps it idle.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("back_from_pause_button")) {
                if (Globals.sounds)
                    Globals.side.play();
                Globals.screenChanger.startParticleStarting();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.NEEDINUPDATE = true;
                        Globals.MAIN_SCREEN = true;
                        Globals.PAUSE = true;
                        Globals.gamescreen.resetGame();
                        Globals.main_menu_group.setVisible(true);
                        Globals.pause_group.setVisible(false);
                    }
                })));
            }
            // Resuming needs no transition. The overlay hides and the HUD returns at once.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("resume_the_game_button")) {
                if (Globals.sounds)
                    Globals.side.play();
                Globals.NEEDINUPDATE = true;
                Globals.gamescreen.button_pause.setVisible(true);
                Globals.gamescreen.text_count.setVisible(true);
                Globals.PAUSE = false;
                Globals.pause_group.setVisible(false);
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("leaderboard")) {
                if (Globals.sounds)
                    Globals.side.play();
                MainGameActivity.actionResolver.logFlurryEvent("Leaderboard Open");
                //Show leaderboard
                if (MainGameActivity.actionResolver.getSignedInGPGS()) {
                    //If already signed in
                    MainGameActivity.actionResolver.getLeaderboardGPGS();
                } else {
                    // When not signed in, only the login is started, so the leaderboard needs a
                    // second tap after sign-in.
                    MainGameActivity.actionResolver.loginGPGS();
                }

            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("sounds_button")) {
                // The click plays only when sound is being switched on, because the check runs
                // before the toggle. Turning sound off is silent.
                if (!Globals.sounds)
                    Globals.side.play();
                Globals.sounds = !Globals.sounds;
                Globals.saveSounds();
                System.out.print("Sounds" + Globals.sounds + "\n");
                return;
            }
            // Ignored after a game over. The pause button's own tap already reversed SIDE in
            // touchDown (PAUSE was false), so reversing it again here cancels that change.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("pause_button") && !Globals.GAME_OVER) {
                Globals.NEEDINUPDATE = false;
                Globals.setScore();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.SIDE = -Globals.SIDE;
                Globals.gamescreen.text_count.setVisible(false);
                Globals.gamescreen.button_pause.setVisible(false);
                Globals.pause_group.setVisible(true);
                Globals.PAUSE = true;
                return;
            }
            // Help opened from the menu hides both the menu and the game group.
            // return_to_menu_from_helpscreen_button or Back/Space undoes this.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("help_button")) {
                Globals.screenChanger.startParticleStarting();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.isHelpScreenShowed = true;
                        Globals.main_menu_group.setVisible(false);
                        Globals.game_group.setVisible(false);
                        Globals.help_group.setVisible(true);
                    }
                })));
                return;
            }
            // Restores the menu and the game group and hides both the help and themes groups, so
            // one button works from either screen.
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("return_to_menu_from_helpscreen_button")) {
                Globals.screenChanger.startParticleStarting();
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        Globals.isHelpScreenShowed = false;
                        Globals.game_group.setVisible(true);
                        Globals.help_group.setVisible(false);
                        Globals.themes_group.setVisible(false);
                        Globals.main_menu_group.setVisible(true);
                    }
                })));
                return;
            }

            //colors area
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerButton0")) {
                // Background colour 0 is always available. The new texture is applied right away,
                // and the colour is committed half a second later, once the transition has
                // started.
                Globals.screenChanger.applyNewTexture(0);
                Globals.screenChanger.startParticleStarting();
                ThemeChanger.ColorIndex = 0;
                if (Globals.sounds)
                    Globals.side.play();
                Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        ThemeChanger.applyTextureColor(0);
                        // Stopping the continuous emitter lets the transition particles end, so
                        // particle_screen can complete and touchUp starts accepting taps again.
                        Globals.screenChanger.particle_screen.findEmitter("Untitled").setContinuous(false);
                        Globals.screenChanger.loaded = true;
                    }
                })));
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerButton1")) {
                // A locked colour opens the purchase dialog instead. Type 2 maps to isBlueOpen in
                // the yes handler, and picker 1 shows the blue swatch.
                if (ThemeChanger.isBlueOpen) {
                    Globals.screenChanger.applyNewTexture(1);
                    Globals.screenChanger.startParticleStarting();
                    ThemeChanger.ColorIndex = 1;
                    if (Globals.sounds)
                        Globals.side.play();
                    Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                        @Override
                        public void run() {
                            ThemeChanger.applyTextureColor(1);
                            Globals.screenChanger.particle_screen.findEmitter("Untitled").setContinuous(false);
                            Globals.screenChanger.loaded = true;
                        }
                    })));
                    return;
                }
                // For example, with 300 golden bricks, confirming this dialog unlocks it for 250
                // and leaves 50. With 200 bricks it shows the not-enough-money dialog.
                createBuyIndexColor(2, 1);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerButton2")) {
                if (ThemeChanger.isOrangeOpen) {
                    Globals.screenChanger.applyNewTexture(2);
                    Globals.screenChanger.startParticleStarting();
                    ThemeChanger.ColorIndex = 2;
                    if (Globals.sounds)
                        Globals.side.play();
                    Globals.main_menu_group.addAction(sequence(delay(0.5f), run(new Runnable() {
                        @Override
                        public void run() {
                            ThemeChanger.applyTextureColor(2);
                            Globals.screenChanger.particle_screen.findEmitter("Untitled").setContinuous(false);
                            Globals.screenChanger.loaded = true;
                        }
                    })));
                    return;
                }
                // Type 0 unlocks isOrangeOpen for 250, and picker 2 shows the orange swatch.
                createBuyIndexColor(0, 2);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorPlayerChangerButton0")) {
                // Player colour changes are saved and applied at once, without a screen
                // transition.
                if (ThemeChanger.isGreenPlayerOpen) {
                    ThemeChanger.ColorPlayerIndex = 0;
                    ThemeChanger.saveTextureColor();
                    if (Globals.sounds)
                        Globals.side.play();
                    ThemeChanger.applyPlayerTexture(ThemeChanger.ColorPlayerIndex);
                    // Ending the continuous track emitter makes the trail restart after the colour
                    // change.
                    Globals.particle_collision.findEmitter("track").setContinuous(false);
                    return;
                }
                // Type 4 unlocks isGreenPlayerOpen for 100 bricks.
                createBuyIndexColor(4, 0);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorPlayerChangerButton1")) {
                if (ThemeChanger.isBluePlayerOpen) {
                    ThemeChanger.ColorPlayerIndex = 1;
                    ThemeChanger.saveTextureColor();
                    if (Globals.sounds)
                        Globals.side.play();

                    ThemeChanger.applyPlayerTexture(ThemeChanger.ColorPlayerIndex);
                    Globals.particle_collision.findEmitter("track").setContinuous(false);
                    return;
                }
                // Type 5 unlocks isBluePlayerOpen for 100 bricks.
                createBuyIndexColor(5, 1);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorPlayerChangerButton2")) {
                // Player colour 2 has no lock check and is applied directly.
                ThemeChanger.ColorPlayerIndex = 2;
                ThemeChanger.saveTextureColor();
                if (Globals.sounds)
                    Globals.side.play();
                ThemeChanger.applyPlayerTexture(ThemeChanger.ColorPlayerIndex);
                Globals.particle_collision.findEmitter("track").setContinuous(false);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerBrickButton0")) {
                // Brick colour 0 has no lock check and is applied directly.
                ThemeChanger.ColorBrickIndex = 0;
                ThemeChanger.saveTextureColor();
                if (Globals.sounds)
                    Globals.side.play();

                ThemeChanger.applyBrickTexture(ThemeChanger.ColorBrickIndex);
                Globals.particle_collision.findEmitter("track").setContinuous(false);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerBrickButton1")) {
                if (ThemeChanger.isBlueBrickOpen) {
                    ThemeChanger.ColorBrickIndex = 1;
                    ThemeChanger.saveTextureColor();
                    if (Globals.sounds)
                        Globals.side.play();
                    ThemeChanger.applyBrickTexture(ThemeChanger.ColorBrickIndex);
                    Globals.particle_collision.findEmitter("track").setContinuous(false);
                    return;
                }
                // Type 8 unlocks isBlueBrickOpen for 50 bricks.
                createBuyIndexColor(8, 1);
                return;
            }
            if (event.getTarget().getName() != null && event.getTarget().getName().equals("colorChangerBrickButton2")) {
                if (ThemeChanger.isOrangeBrickOpen) {
                    ThemeChanger.ColorBrickIndex = 2;
                    ThemeChanger.saveTextureColor();
                    if (Globals.sounds)
                        Globals.side.play();
                    ThemeChanger.applyBrickTexture(ThemeChanger.ColorBrickIndex);
                    Globals.particle_collision.findEmitter("track").setContinuous(false);
                    return;
                }
                // Type 6 unlocks isOrangeBrickOpen for 50 bricks.
                createBuyIndexColor(6, 2);
                return;
            }
            //end colors area

        }
        // Dialog buttons close by clearing their parent Group, which is the dialog itself.
        // Clearing it and disposing its textures is only valid because each Texture field belongs
        // to the dialog that was just closed.
        if (event.getTarget().getName() != null && event.getTarget().getName().equals("no_button")) {
            if (Globals.sounds)
                Globals.side.play();
            event.getTarget().getParent().clear();
            subscreenShowed = false;
            no_button_texture.dispose();
            yes_button_texture.dispose();
            buyScreen.dispose();
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("close_button")) {
            if (Globals.sounds)
                Globals.side.play();
            event.getTarget().getParent().clear();
            subscreenShowed = false;
            buy_button_texture.dispose();
            buyMoreTexture.dispose();
            close_button_texture.dispose();
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("ok_button")) {
            if (Globals.sounds)
                Globals.side.play();
            // Progress is saved when the not-enough-money dialog is dismissed.
            Globals.save();
            event.getTarget().getParent().clear();
            subscreenShowed = false;
            ok_button_texture.dispose();
            notmoney.dispose();
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("buyMore_button")) {
            if (Globals.sounds)
                Globals.side.play();
            // Opens the pack list on top of the current dialog and sets subscreenShowed.
            createBuyMoreScreen();
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("buy_psot_button")) {
            if (Globals.sounds)
                Globals.side.play();
            // Each pack button passes its own product id to the platform purchase flow. Any
            // balance change happens outside this listener.
            MainGameActivity.actionResolver.buy("com.solrera.cude.billing.500goldenbricks");
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("buy_tis_button")) {
            if (Globals.sounds)
                Globals.side.play();
            MainGameActivity.actionResolver.buy("com.solrera.cude.billing.1000goldenbricks");
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("buy_dvepsot_button")) {
            if (Globals.sounds)
                Globals.side.play();
            MainGameActivity.actionResolver.buy("com.solrera.cude.billing.2500goldenbricks");
        } else if (event.getTarget().getName() != null && event.getTarget().getName().equals("yes_button")) {
            if (Globals.sounds)
                Globals.side.play();
            // The buy screen's group name holds the item type to unlock
            switch (Integer.parseInt(event.getTarget().getParent().getName())) {
                case 0:
                    if (Globals.GOLDENBRICKS >= 250) {
                        ThemeChanger.isOrangeOpen = true;
                        Globals.GOLDENBRICKS -= 250;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
                case 2:
                    if (Globals.GOLDENBRICKS >= 250) {
                        ThemeChanger.isBlueOpen = true;
                        Globals.GOLDENBRICKS -= 250;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
                case 4:
                    if (Globals.GOLDENBRICKS >= 100) {
                        ThemeChanger.isGreenPlayerOpen = true;
                        Globals.GOLDENBRICKS -= 100;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
                case 5:
                    if (Globals.GOLDENBRICKS >= 100) {
                        ThemeChanger.isBluePlayerOpen = true;
                        Globals.GOLDENBRICKS -= 100;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
                case 6:
                    if (Globals.GOLDENBRICKS >= 50) {
                        ThemeChanger.isOrangeBrickOpen = true;
                        Globals.GOLDENBRICKS -= 50;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
                case 8:
                    if (Globals.GOLDENBRICKS >= 50) {
                        ThemeChanger.isBlueBrickOpen = true;
                        Globals.GOLDENBRICKS -= 50;
                        ThemeChanger.saveTextureColor();
                    } else {
                        createNoMoneyScreen();
                    }
                    break;
            }

            // The visible counter is refreshed in every case, including a failed purchase, where
            // the value is unchanged.
            Globals.goldencount.setText("" + Globals.GOLDENBRICKS);
            // The balance is saved along with the unlock, so a restart keeps both.
            Globals.save();
            // The purchase dialog closes even when the not-enough-money dialog was just opened, so
            // that dialog remains alone on themes_group until ok_button clears it.
            subscreenShowed = false;
            event.getTarget().getParent().clear();
            no_button_texture.dispose();
            yes_button_texture.dispose();
            buyScreen.dispose();
        }
    }

    /**
     * ColorType is stored as the Group name and later decides the unlock and price in the yes
     * handler. pColorIndex only chooses which swatch (0 green, 1 blue, 2 orange) is drawn. Fresh
     * textures are loaded on every call and disposed by the no and yes handlers.
     */
    public void createBuyIndexColor(int ColorType, int pColorIndex) {
        buyGroup = new Group();
        Actor selected_color = null;
        buyScreen = new Texture("textures/buyScreen.png");
        yes_button_texture = new Texture("textures/yes_button.png");
        no_button_texture = new Texture("textures/no_button.png");
        buyScreen.setFilter(Linear, Linear);
        yes_button_texture.setFilter(Linear, Linear);
        no_button_texture.setFilter(Linear, Linear);
        // The background actor gets no size, so taps on it are not reported as hits on it. Only
        // the sized buttons produce a named target.
        Actor background = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(buyScreen, 0, 0);
            }
        };
        Actor yes_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(yes_button_texture, getX(), getY());
            }
        };
        // setBounds gives the 137x70 hit area, and the following setPosition then moves the button
        // to its place inside the dialog.
        yes_button.setBounds(0, 0, 137, 70);
        yes_button.setPosition(23, 19);
        Actor no_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(no_button_texture, getX(), getY());
            }
        };
        no_button.setBounds(0, 0, 137, 70);
        no_button.setPosition(207, 19);
        switch (pColorIndex) {
            case 0:
                selected_color = new Actor() {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        batch.draw(Globals.greenpicker_tRegion, getX(), getY());
                    }
                };
                break;
            case 1:
                selected_color = new Actor() {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        batch.draw(Globals.bluepicker_tRegion, getX(), getY());
                    }
                };
                break;
            case 2:
                selected_color = new Actor() {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        batch.draw(Globals.orangepicker_tRegion, getX(), getY());
                    }
                };
                break;
        }
        // The swatch is placed at 142,105 inside the dialog, above the two buttons that sit at y
        // 19.
        selected_color.setPosition(142, 105);
        buyGroup.addActor(background);
        buyGroup.addActor(yes_button);
        buyGroup.addActor(no_button);
        // These names are the keys that touchUp matches to close or confirm the dialog.
        yes_button.setName("yes_button");
        no_button.setName("no_button");
        buyGroup.setName("" + ColorType);
        buyGroup.addActor(selected_color);
        // The dialog is centred vertically at x 86. For example, a viewport height of 800 and a
        // 300-pixel texture give y = 400 - 150 = 250.
        buyGroup.setPosition(86, Globals.stage.getCamera().viewportHeight / 2 - buyScreen.getHeight() / 2);
        Globals.themes_group.addActor(buyGroup);
        // From here on, the regular touchUp handlers and keyDown navigation are held back until
        // the dialog closes.
        subscreenShowed = true;
    }

    /**
     * Builds the not-enough-money dialog with a single ok button. It reuses the notmoney and
     * ok_button_texture fields, which the ok_button handler disposes. It does not set
     * subscreenShowed, because the purchase dialog that opens it is still being handled.
     */
    public void createNoMoneyScreen() {
        // The new Group and Textures replace the field values, so the ok_button handler disposes
        // this dialog's textures.
        noMoney = new Group();
        notmoney = new Texture("textures/notmoney.png");
        ok_button_texture = new Texture("textures/ok_button.png");
        ok_button_texture.setFilter(Linear, Linear);
        notmoney.setFilter(Linear, Linear);
        noMoney.addActor(new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(notmoney, 0, 0);
            }
        });
        Actor ok_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(ok_button_texture, getX(), getY());
            }
        };
        ok_button.setName("ok_button");
        ok_button.setBounds(0, 0, 137, 70);
        // The single ok button is placed at 115,19 in dialog coordinates. Its name is what touchUp
        // matches to dismiss the dialog.
        ok_button.setPosition(115, 19);
        noMoney.addActor(ok_button);
        // Centred vertically the same way as the purchase dialog, using this texture's height.
        noMoney.setPosition(86, Globals.stage.getCamera().viewportHeight / 2 - notmoney.getHeight() / 2);

        Globals.themes_group.addActor(noMoney);

    }

    /**
     * Builds the pack list with three buy buttons and a close button. Each button's name is
     * matched in touchUp, either to a product id or to the close action.
     */
    public void createBuyMoreScreen() {
        MainGameActivity.actionResolver.logFlurryEvent("Buy Screen Open");
        buyMoreGroup = new Group();
        buyMoreTexture = new Texture("textures/buyMoreTexture.png");
        buy_button_texture = new Texture("textures/buy_button.png");
        close_button_texture = new Texture("textures/close_button.png");
        buyMoreTexture.setFilter(Linear, Linear);
        buy_button_texture.setFilter(Linear, Linear);
        close_button_texture.setFilter(Linear, Linear);
        buyMoreGroup.addActor(new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(buyMoreTexture, 0, 0);
            }
        });
        // The three pack buttons share buy_button_texture and sit in one column at x 207, at
        // heights 299, 166 and 32.
        Actor buy_psot_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(buy_button_texture, getX(), getY());
            }
        };
        buy_psot_button.setName("buy_psot_button");
        buy_psot_button.setBounds(0, 0, 137, 70);
        buy_psot_button.setPosition(207, 299);
        buyMoreGroup.addActor(buy_psot_button);
        Actor buy_tisacha_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(buy_button_texture, getX(), getY());
            }
        };
        buy_tisacha_button.setName("buy_tis_button");
        buy_tisacha_button.setBounds(0, 0, 137, 70);
        buy_tisacha_button.setPosition(207, 166);
        buyMoreGroup.addActor(buy_tisacha_button);
        Actor buy_dvepsot_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(buy_button_texture, getX(), getY());
            }
        };
        buy_dvepsot_button.setName("buy_dvepsot_button");
        buy_dvepsot_button.setBounds(0, 0, 137, 70);
        buy_dvepsot_button.setPosition(207, 32);
        buyMoreGroup.addActor(buy_dvepsot_button);
        Actor close_button = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(close_button_texture, getX(), getY());
            }
        };
        close_button.setName("close_button");
        close_button.setBounds(0, 0, 137, 70);
        // The close button is at 312,395, near the top of the dialog.
        close_button.setPosition(312, 395);
        buyMoreGroup.addActor(close_button);

        buyMoreGroup.setPosition(86, Globals.stage.getCamera().viewportHeight / 2 - buyMoreTexture.getHeight() / 2);

        Globals.themes_group.addActor(buyMoreGroup);
        // Marks a dialog as open, so only the dialog button handlers and Back/Space closing take
        // effect until close_button is tapped.
        subscreenShowed = true;
    }
}
