/*
 * Builds Product domain objects from the product records kept in the local database and answers
 * lookups over them. On its first call, getProducts loads every stored record once and caches the
 * result; each record is converted by createProduct. That conversion resolves the icon file
 * through loadIconUrl, splits the display name into market names, and gathers identifiers, release
 * date and hardware data. The name, market-name and model-number lookups scan the cached products,
 * while findByIdentifier queries the database on every call. Database failures are logged and
 * rethrown as AdapterException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.product;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.device.ModelNumber;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.AdapterException;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductHardware;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma.fc.localdb.IconStore;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.ProductDatabase;
import com.sonyericsson.cs.ma3.app.storage.StorageException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.updateservice.model.ProductCatalog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Product repository backed by the products stored in the local database.
 */
public class ProductAdapter implements ProductRepository, ProductCatalog {

  private static LoggerInterface logger;

  /**
   * Log and exception texts, read by index; filled once in the static block before any instance
   * method can use them.
   */
  private static final String[] MESSAGES;

  /**
   * Cache of converted products; stays null until the first getProducts call and is only assigned
   * inside that synchronized method.
   */
  private List<Product> products;

  static {
    // Message texts are stored encoded and decoded once at class load
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    MESSAGES = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      MESSAGES[index] = decode(encoded[index]);
    }
    logger = LoggingHandler.createLogger();
  }

  /**
   * XORs each character with a key picked by its position modulo 5, so the five keys repeat every
   * five characters; because XOR is its own inverse, running the result through again gives back
   * the input.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 15;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 35;
          break;
        default:
          key = 77;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Only the first call reads the database. A record whose conversion throws
   * IllegalArgumentException is logged with its id and skipped, and a record for which
   * createProduct returns null is skipped without a log here, so one bad row never stops the load.
   */
  public synchronized List<Product> getProducts() {
    if (products == null) {
      products = new LinkedList<Product>();
      try {
        for (DataProduct dataProduct : ProductDatabase.loadAllProducts()) {
          try {
            Product product = createProduct(dataProduct);
            if (product != null) {
              products.add(product);
            }
          } catch (IllegalArgumentException e) {
            logger.warn(AdapterConstants.EC_B5_05D, MESSAGES[1] + dataProduct.aId
                      + MESSAGES[0] + e.getMessage(), e);
          }
        }
      } catch (SQLException e) {
        logger.error(AdapterConstants.EC_B5_004, MESSAGES[2], e);
        throw new AdapterException(MESSAGES[2], e);
      }
    }
    
    // Callers get a new list each time, so adding to or removing from it leaves the shared cache
    // unchanged.
    List<Product> clonedList = new LinkedList<Product>();
    clonedList.addAll(products);
    return clonedList;
  }

  // Control flag, flipped together with AdapterConstants.toggled
  public static boolean toggled = false;
  
  /**
   * Returns null in two cases. The first is when no icon file exists; this is checked first, so
   * such a record is never deleted. The second is when the record's enum values are unset; that
   * record is then removed from the database, and a failed removal is only logged. Identifier and
   * market-name conversion runs before the enum check, so an IllegalArgumentException from them
   * reaches the caller before any deletion.
   */
  Product createProduct(final DataProduct dataProduct) throws AdapterException, IllegalArgumentException {
    boolean toggled = ProductAdapter.toggled;

    URL icon = loadIconUrl(dataProduct);
    if (icon == null) {
      logger.error(AdapterConstants.EC_B5_05A, MESSAGES[5] + dataProduct.aDisplayName + MESSAGES[8]);
      return null;
    }
    List<ModelIdentifier> modelIdentifiers = new LinkedList<ModelIdentifier>();
    if (toggled) {
      AdapterConstants.toggled = !AdapterConstants.toggled;
    }
    for (DataIdentifier dataIdentifier : dataProduct.aModelIdentifiers) {
      modelIdentifiers.add(new ModelIdentifier(dataIdentifier.aIdentifierValue));
    }
    List<MarketName> marketNames = parseMarketNames(dataProduct.aDisplayName);
    String id = dataProduct.getName();
    // The stored date is passed as milliseconds since the epoch, as the Date(long) constructor
    // expects.
    Date releasedDate = new Date(dataProduct.aRTLDate);
    Set<ModelNumber> modelNbrs = dataProduct.getModelNbrs();

    if (!dataProduct.isEnumValuesSet()) {
      logger.error(AdapterConstants.EC_B5_067, MESSAGES[6] + id + MESSAGES[7] + dataProduct.aId);
      try {
        ProductDatabase.deleteProduct(dataProduct);
      } catch (StorageException e) {
        logger.error(AdapterConstants.EC_B5_067, e.getMessage(), e);
      }
      return null;
    }
    ProductHardware hardware = new ProductHardware(dataProduct.getInstructionType(),
                                                   dataProduct.getCommunicationMode(),
                                                   dataProduct.getPhysicalLayout(),
                                                   dataProduct.getSocketType(),
                                                   dataProduct.getSocketPlacement(),
                                                   dataProduct.getFlashModeButton());
    
    FormFactor formFactor = dataProduct.getFormFactor();
    boolean isFSRequiredBC = dataProduct.isExchangeUnitRequiredBeforeCustomization();

    return new Product(dataProduct.aId,id, marketNames, modelIdentifiers, releasedDate,
                                  modelNbrs, formFactor, icon, hardware, isFSRequiredBC);
  }

  /**
   * String.split treats MESSAGES[4] as a regular expression, and each piece becomes one
   * MarketName. A name with no separator yields a one-element list, and an empty display name
   * yields one empty name, because splitting "" returns a single empty string.
   */
  private LinkedList<MarketName> parseMarketNames(final String s) {
    String[] composites = s.split(MESSAGES[4]);
    LinkedList<MarketName> marketNames = new LinkedList<MarketName>();
    for (String composite : composites) {
      MarketName product = new MarketName(composite);
      marketNames.add(product);
    }
    return marketNames;
  }

  /**
   * Yields null when the icon store has no file for the record's icon id, and a file: URL
   * otherwise. URL and SQL failures become AdapterException, each with its own error code.
   */
  URL loadIconUrl(DataProduct dataProduct) throws AdapterException {
    boolean toggled = ProductAdapter.toggled;

    IconStore iconStorage = LocalDatabase.getIconStorage();
    URL iconURL = null;
    try {
      File iconFile = iconStorage.getIconFile(dataProduct.aIconId);
      if (iconFile != null) {
        iconURL = iconFile.toURI().toURL();
      }
    } catch (MalformedURLException e) {
      logger.error(AdapterConstants.EC_B5_005, MESSAGES[3], e);
      throw new AdapterException(MESSAGES[3], e);
    } catch (SQLException e) {
      logger.error(AdapterConstants.EC_B5_006, MESSAGES[2], e);
      throw new AdapterException(MESSAGES[2], e);
    }
    if (AdapterConstants.toggled) {
      ProductAdapter.toggled = !toggled;
    }
    return iconURL;
  }

  /**
   * Skips the cache and reads the database on each call. It returns null when no record matches,
   * when createProduct rejects the record (which may delete it), or when the data throws
   * IllegalArgumentException.
   */
  @Override
  public Product findByIdentifier(final ModelIdentifier identifier) {
    String id = identifier.getValue();
    try {
      DataProduct dataProduct = ProductDatabase.findProductByModelIdentifier(id);
      if (dataProduct == null)
        return null;

      try {
        return createProduct(dataProduct);
      } catch (IllegalArgumentException e) {
        // a product with invalid data is treated as not found
      }
      return null;
    } catch (SQLException e) {
      logger.error(AdapterConstants.EC_B5_007, MESSAGES[2], e);
      throw new AdapterException(MESSAGES[2], e);
    }
  }

  /**
   * Concatenates the market names of all cached products in load order; duplicates are kept.
   */
  public List<MarketName> getMarketNames() {
    List<MarketName> marketNames = new LinkedList<MarketName>();
    for (Product product : getProducts()) {
      marketNames.addAll(product.getMarketNames());
    }
    return marketNames;
  }

  /**
   * Returns the first product, in load order, whose product name equals the argument, or null if
   * none does.
   */
  public Product findByName(final String name) {
    for (Product product : getProducts()) {
      if (product.getProductName().equals(name))
        return product;
    }
    return null;
  }

  /**
   * Compares each market name of each product and returns the first product that owns an equal
   * one.
   */
  public Product findByMarketName(final MarketName marketName) {
    for (Product product : getProducts()) {
      for (MarketName testName : product.getMarketNames()) {
        if (testName.equals(marketName))
          return product;
      }
    }
    return null;
  }

  /**
   * Returns the first product whose model number list contains the given number, or null when none
   * matches.
   */
  @Override
  public Product findByModelNumber(final ModelNumber modelNumber) {
    for (Product product : getProducts()) {
      if (product.getModelNumberList().contains(modelNumber)) {
        return product;
      }
    }
    return null;
  }
}
