/*
 * Runs the first wizard step. It builds the welcome page on the event thread, shows it without
 * taking focus, calls play on its intro, and then always names the product step as the next one.
 * The page's header marks Welcome, and its button bar holds no buttons.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.intro;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.ui.intro.animation.IntroPage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PagePresenter;

import java.awt.GridBagLayout;

/**
 * The welcome step: plays the intro, then goes on to the product step.
 */
public class WelcomePresenter implements PagePresenter {

    @Override
    public ItemType showStep(PageHost host) {
        WelcomePage page = new PageBuilder<WelcomePage>().build(WelcomePage::new);
        host.showPage(page, false);
        page.intro.play();
        // No choice from the user is awaited; the step ends as soon as play returns.
        return ItemType.Product;
    }

    /**
     * The page that shows the intro.
     */
    static class WelcomePage extends PageFlags {

        private static final long serialVersionUID = 1L;

        final IntroPage intro = new IntroPage(null);

        WelcomePage() {
            super(new GridBagLayout());
            add(intro);
        }

        @Override
        public void configure(PageHost host) {
            host.setHeader(null, USMessages.Startup_Welcome, "", ItemType.Welcome);
            // Passing no buttons leaves only the busy indicator in the bar.
            host.setButtons();
        }

        @Override
        public String getTitle() {
            return USMessages.Startup_Welcome;
        }
    }
}
