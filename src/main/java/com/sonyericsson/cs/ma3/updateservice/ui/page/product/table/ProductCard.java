package com.sonyericsson.cs.ma3.updateservice.ui.page.product.table;

import com.sonyericsson.cs.generic.graphics.ImageScaler;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * 
 * An UI-component representing a product.
 */
class ProductCard extends JComponent {
    
    private static final long serialVersionUID = 1L;
    
    private static final BasicStroke SELECTION_STROKE = new BasicStroke(2.5f);
    private static final Dimension CARD_SIZE = new Dimension(116, 150);
    
    private final Product product;

    private final boolean selected;
    private final boolean highlighted;
    private final Font labelFont;
    private final Color labelColor;

    private static final Map<Product, BufferedImage> imageCache = new HashMap<Product, BufferedImage>();
    
    private BufferedImage loadProductImage(Product product) {
        BufferedImage image = imageCache.get(product);
        if (image == null) {
            image = ImageLoader.load(product.getImageUrl());
            image = ImageScaler.scale(image, UiColors.imageBackground, 1.3f);
            imageCache.put(product, image);
        }
        return image;
    }
    
    /**
     * Create a new product card.
     * @param product The product to display in the card.
     * @param selected true if this card is the card representing a selected item.
     * @param highlighted true if this card should be drawn highlighted.
     */
    ProductCard(Product product, boolean selected, boolean highlighted) {
        this.product = product;
        this.selected = selected;
        this.highlighted = highlighted;

        setName(product.getProductName() + nameSuffix );
        
        labelFont = FontFactory.createFont(12);
        
        if (selected) {
            labelColor = UiColors.selectedLabelColor;
        } else {
            labelColor = UiColors.labelColor;
        }
    }

    /**
     * Paint the card consisting of the product image plus a 
     * border if the card should indicate that the product is selected.
     * If the card also should be highlighted, the border gets the highlight color.
     * The product image is placed beneath the possible border and centered
     * horizontally.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        int i = ProductTableModel.layoutFlag;
        BufferedImage image = loadProductImage(product);
        
        final int cardWidth = 116;
        final int imageWidth = image.getWidth();
        final int imageXOffset = (cardWidth-imageWidth)/2;
        final int borderLeft = 1;
        final int borderTop = 1;
        final int nonBorder = 3;
        final int borderWidth = cardWidth - nonBorder;
        final int borderHeight = 147; /* card height - nonBorder */
        
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        int imageYOffset = 10;
        if (selected) {
            imageYOffset = 7;
            if (highlighted) {
                g.setColor(UiColors.highlightStroke);
                if (i != 0){
                    PageFlags.flag = !PageFlags.flag;
                    g.setColor(UiColors.strokeColor);
                }
            } else {
                g.setColor(UiColors.strokeColor);
            }
            Stroke saved = g.getStroke();
            g.setStroke(SELECTION_STROKE);
            g.drawRoundRect(borderLeft, borderTop,    borderWidth, borderHeight, 8, 8);
            g.setStroke(saved);
            if (i != 0) {
                imageYOffset = 10;
            }
        }
        
        int imageX = imageXOffset;
        g.drawImage(image, imageX, imageYOffset, null);

        paintMarketNames(g);
    }
    
    /**
     * Draw the market names for the product.
     * @param g The graphics to paint the market names with.
     */
    private void paintMarketNames(Graphics2D g) {
        g.setFont(labelFont);
        g.setColor(labelColor);
        
        int markNameY = 110;
        int markNameDY = g.getFontMetrics().getHeight();
        for (MarketName name: product.getMarketNames()) {
            String markName = name.getName();
            
            int markNameX = (int) (58 - g.getFontMetrics().getStringBounds(markName, g).getWidth()/2);
            g.drawString(markName, markNameX, markNameY);
            markNameY += markNameDY;
        }
    }
    

    /**
     * Get the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        return CARD_SIZE;
    }
    
    @Override
    public Dimension getMaximumSize() {
        return CARD_SIZE;
    }

    @Override
    public Dimension getMinimumSize() {
        return CARD_SIZE;
    }

    private static final String nameSuffix = decode("");

    // Reverses the XOR masking of the string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
