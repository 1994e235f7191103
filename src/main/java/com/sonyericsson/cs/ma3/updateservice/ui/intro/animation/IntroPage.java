/*
 * Builds a fixed intro animation: the constructor picks two texts from the product type, creates
 * image and named components at starting coordinates, registers them, then appends timelines that
 * fade and move them. Each of the eleven components is faded in once and faded out once, so the
 * sequence ends with all of them faded out. Constructing an X1 page with layoutFlipped set also
 * toggles the shared PageFlags.inverted, which DialogPanel.buildPanel reads later.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.intro.animation;

import com.sonyericsson.cs.generic.graphics.ImageScaler;
import com.sonyericsson.cs.ma.domain.product.ProductType2;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimatedComponent;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationPage;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.FadeAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveByAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveToAnimation;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.TransitionType;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;

import java.awt.image.BufferedImage;

/**
 * Page that plays the intro animation.
 * 
 */
public class IntroPage extends AnimationPage {
	private static final String[] strings = new String[] {
			"\u6d64\u0589\u2029\u001a\u2938\u0b61\u177a\u1f7f\u0a06".intern(),
			"\u0c26\u041b\u182d\u2b9b\u1292\u0511\u2b00\u3dde\u1b7b\u4eca\u3d4a\u2901\u05cd"
					.intern(),
			"\u2ec7\u5377\u6e94\u7c9a\u4933\u7d1a\u0fc4".intern(),
			"\u0096\u234b\u51ab\u6489\u5f5d\u281d\u38c2\u142e".intern(),
			"\u5750\u36bf\u4365\u270a".intern(),
			"\u315c\u3a63\u2469\u2391\u05bb\u1f17\u339a\u4e1c\u247a\u1b55\u2d43\u1a84\u0be3"
					.intern(),
			"\u4c47\u6974\u465b\u3a40\u0db0".intern(),
			"\u645d\u6840\u70ed\u072d\u289d\u34df\u0705\u0cc5".intern(),
			"\u0373\u0528\u6ce4\u4214".intern(),
			"\u553e\u3cc2\u76a4\u5225\u2db8".intern(),
			"\u7453\u3cf5\u2e69\u4c82\u26d0".intern(),
			"\u28ab\u32b1\u457c".intern(),
			"\u4b4d".intern(), "\ue006ƾ\u327a" };

	/**
	 * When set, an X1 product gets the default texts and
	 * {@link PageFlags#inverted} is toggled.
	 */
	public static boolean layoutFlipped = false;

	/**
	 * Builds the animation timeline.
	 */
	public IntroPage(ProductType2 type) {
		// Text setup
		String scriptText;
		String logoText;
		// X1 normally gets its own script and logo texts; every other product type gets strings[4]
		// and strings[8].
		if (type == ProductType2.X1) {
			scriptText = strings[2];
			logoText = strings[12];
			// Here X1 takes the other types' texts and flips PageFlags.inverted; each such
			// construction flips it again, so two in a row restore the old value.
			if (layoutFlipped) {
				PageFlags.inverted = !PageFlags.inverted;
				scriptText = strings[4];
				logoText = strings[8];
			}
		} else {
			scriptText = strings[4];
			logoText = strings[8];
		}

		// Image setup
		BufferedImage a1Full = ImageLoader
				.loadImage(strings[13]);
		// Three copies of one image, at factors 1, 2 and 3; factor 3 goes to a1Image, factor 2 to
		// logoImage and factor 1 to oneImage.
		BufferedImage a1_100 = ImageScaler.scale(a1Full, 1);
		BufferedImage a1_200 = ImageScaler.scale(a1Full, 2);
		BufferedImage a1_300 = ImageScaler.scale(a1Full, 3);

		// Creation of AnimatedComponents
		AnimatedComponent screen = createComponent(strings[1], 50, 100);
		AnimatedComponent background = createComponent(strings[5], 174, 100);

		AnimatedComponent a1Image = createImageComponent(strings[11], a1_300, 260, 108);
		AnimatedComponent oneImage = createImageComponent(strings[7], a1_100, 30, 75);
		AnimatedComponent logoImage = createImageComponent(strings[6], a1_200, 125, 0);

		AnimatedComponent scriptText2 = createComponent(scriptText, 65, 150);
		// All eleven components are registered in these two calls before any timeline refers to
		// them.
		addComponents(logoImage, a1Image, oneImage, screen, scriptText2,
				background);

		AnimatedComponent robot = createComponent(strings[10], 10, 52);
		AnimatedComponent pencil = createComponent(strings[3], 210, 110);
		AnimatedComponent hand = createComponent(strings[9], 22, 43);
		AnimatedComponent infinity = createComponent(strings[0], 103, 32);
		AnimatedComponent logo2 = createComponent(logoText, 117, 71);
		addComponents(infinity, logo2, pencil, robot, hand);

		// ----- Constructing the animation timeline -----

		addTimeline(1000).addAnimation(new FadeAnimation(screen, TransitionType.FadeIn));
		addTimeline(1000).addAnimation(new FadeAnimation(background, TransitionType.FadeIn));

		addTimeline(1000).addAnimation(new FadeAnimation(a1Image, TransitionType.FadeIn));
		// Target (217, 108) against the creation point (260, 108) differs by 43 on the first
		// coordinate only.
		addTimeline(1000).addAnimation(new MoveToAnimation(a1Image, 217, 108));

		addTimeline(500);
		addTimeline(1000).addAnimation(new FadeAnimation(logoImage, TransitionType.FadeIn));
		addTimeline(1000).addAnimation(new MoveToAnimation(logoImage, 125, 52));

		addTimeline(500).addAnimation(new FadeAnimation(scriptText2, TransitionType.FadeIn));

		addTimeline(1000);
		Timeline spaceBuilder = addTimeline(1000);
		// Moves and fade-outs share one timeline, so logoImage and a1Image move while fading,
		// along with background.
		spaceBuilder.addAnimation(new MoveByAnimation(logoImage, 0, -50));
		spaceBuilder.addAnimation(new MoveByAnimation(a1Image, 50, 0));
		addTransitions(spaceBuilder, TransitionType.FadeOut, logoImage, a1Image,
				background);

		addTimeline(1000);
		Timeline hideLogoBuilder = addTimeline(1000);
		// screen and scriptText2 get the same (30, -70) offset so they stay aligned as they fade
		// out while logo2 and infinity fade in.
		hideLogoBuilder.addAnimation(new MoveByAnimation(screen, 30, -70));
		hideLogoBuilder.addAnimation(new MoveByAnimation(scriptText2, 30, -70));
		addTransitions(hideLogoBuilder, TransitionType.FadeOut, scriptText2, screen);
		addTransitions(hideLogoBuilder, TransitionType.FadeIn, logo2, infinity);

		Timeline showRobotBuilder = addTimeline(500);
		addTransitions(
				showRobotBuilder,
				TransitionType.FadeIn,
				pencil,
				robot,
				hand);

		Timeline showOneBuilder = addTimeline(1000);
		addTransitions(showOneBuilder, TransitionType.FadeIn, oneImage);
		Timeline moveOneBuilder = addTimeline(1000);
		// The same 27 offset keeps hand and oneImage together, e.g. hand goes from 22 to 49 and
		// oneImage from 30 to 57.
		moveOneBuilder.addAnimation(new MoveByAnimation(hand, 27, 0));
		moveOneBuilder.addAnimation(new MoveByAnimation(oneImage, 27, 0));
		addTimeline(2000);
		// Fades out the six components still shown; the other five faded out earlier.
		addTransitions(addTimeline(2000), TransitionType.FadeOut,
				pencil,
				robot,
				hand,
				oneImage,
				infinity,
				logo2);
	}
}
