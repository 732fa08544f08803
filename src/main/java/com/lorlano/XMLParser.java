/*
 * Reads an XML update feed with a pull parser and applies each record to the local database
 * through DBAdapter. The one static method walks the parser's events until the end of the document
 * and acts only on end tags. For each element name it knows, it builds the record from its
 * attributes, calls the matching delete method with the record's ID, and calls the insert method
 * only when the Active attribute is true, so an inactive record ends up removed. Price elements
 * instead update a product by its ID, and an Updated element logs server timestamps with the
 * device's current time. The database is opened before the loop and closed after it.
 */
package com.lorlano;

import android.content.Context;
import android.util.Base64;

import com.lorlano.objects.Article;
import com.lorlano.objects.Contact;
import com.lorlano.objects.Faq;
import com.lorlano.objects.News;
import com.lorlano.objects.Pest;
import com.lorlano.objects.PestCategory;
import com.lorlano.objects.Product;
import com.lorlano.objects.ProductCategory;
import com.lorlano.objects.ProductFile;
import com.lorlano.objects.ProductFormulation;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {
	
	/**
	 * Returns true only if at least one New element was handled before the loop ended, which tells
	 * the caller the news data changed. The caller must pass a parser already set up on its input;
	 * the database handle is created and owned here for the whole pass.
	 */
	public static boolean UpdateParseXMLAndStoreIt(XmlPullParser myParser, Context context) {
		boolean refresh = false;
		DBAdapter db = new DBAdapter(context);
		db.open();
		
		try {
			int event;
			String name;
			// Starts from the parser's current event rather than advancing first, so an event the
			// caller has already reached is handled too; if that event is already END_DOCUMENT the
			// loop body never runs.
			event = myParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// getName gives null for non-tag events such as text, but the string switch below
				// only runs on END_TAG, where a name is present, so a null never reaches it.
				name = myParser.getName();
				switch (event) {
				// Opening tags are skipped; all work happens on the matching end tag.
				case XmlPullParser.START_TAG:
					break;
				// Records are stored when their closing tag is reached
				case XmlPullParser.END_TAG:
					// Element names not listed here match no case and are ignored, so unknown
					// elements in the feed pass through without effect.
					switch(name) {
		            case "New":
		            	News news = new News();
		            	byte[] newsImage;
		            	// Integer.parseInt throws on an empty or non-numeric ID, and a missing
		            	// attribute gives null, which also throws; either way the catch below ends
		            	// the whole pass at this record.
		            	news.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						news.setType(myParser.getAttributeValue(null, "Type"));
						// The date is stored as a plain int parsed from the attribute, with no
						// conversion.
						news.setDate(Integer.parseInt(myParser.getAttributeValue(null, "Date")));
						news.setTitle(myParser.getAttributeValue(null, "Title"));
						news.setDescription(myParser.getAttributeValue(null, "Description"));
						news.setBody(myParser.getAttributeValue(null, "Body"));
						news.setContent(myParser.getAttributeValue(null, "Content"));
						news.setLinkName(myParser.getAttributeValue(null, "LinkName"));
						news.setLinkUrl(myParser.getAttributeValue(null, "LinkUrl"));
						news.setIntentName(myParser.getAttributeValue(null, "IntentName"));
						news.setIntentType(myParser.getAttributeValue(null, "IntentType"));
						news.setIntentID(myParser.getAttributeValue(null, "IntentID"));
						news.setShareUrl(myParser.getAttributeValue(null, "ShareUrl"));
						// An empty Photo string means no image, and null is stored. A missing
						// Photo attribute gives null, so length() throws and the pass stops.
						// Base64.decode throws IllegalArgumentException on bad padding, which also
						// ends the pass.
						if (myParser.getAttributeValue(null, "Photo").length() > 0) {
							newsImage = Base64.decode(myParser.getAttributeValue(null, "Photo"), Base64.DEFAULT);
						} else {
							newsImage = null;
						}
						// Deleting before the conditional insert makes every record an upsert
						// keyed by ID: for example, ID 7 with Active="true" replaces row 7, while
						// ID 7 with Active="false" only removes it. Boolean.parseBoolean is true
						// only for "true" in any case, so a missing Active attribute counts as
						// inactive.
						db.deleteNews(news.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertNews(news.getID(), news.getType(), news.getDate(), news.getTitle(), newsImage, news.getDescription(), news.getBody(), news.getContent(), news.getLinkName(), news.getLinkUrl(), news.getIntentName(), news.getIntentType(), news.getIntentID(), news.getShareUrl());
		            	}
						// Set for both active and inactive news, since a deletion also changes
						// what should be shown; no other element type sets this flag.
						refresh = true;
		                break;
		            case "Pest":
		            	Pest pest = new Pest();
		            	byte[] pestImage;
		            	pest.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						pest.setName(myParser.getAttributeValue(null, "Name"));
						pest.setLatinName(myParser.getAttributeValue(null, "LatinName"));
						pest.setBiology(myParser.getAttributeValue(null, "Biology"));
						pest.setLifeCycle(myParser.getAttributeValue(null, "LifeCycle"));
						pest.setImportance(myParser.getAttributeValue(null, "Importance"));
						pest.setDiagnosis(myParser.getAttributeValue(null, "Diagnosis"));
						pest.setRecommendedsolution(myParser.getAttributeValue(null, "Recommendedsolution"));
						pest.setOther(myParser.getAttributeValue(null, "Other"));
						pest.setShareUrl(myParser.getAttributeValue(null, "ShareUrl"));
						if (myParser.getAttributeValue(null, "Photo").length() > 0) {
							pestImage = Base64.decode(myParser.getAttributeValue(null, "Photo"), Base64.DEFAULT);
						} else {
							pestImage = null;
						}
						db.deletePests(pest.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		// CategoryID is parsed only on the insert path, so an inactive pest
		            		// needs no category attribute.
		            		db.insertPests(pest.getID(), pest.getName(), pestImage, Integer.parseInt(myParser.getAttributeValue(null, "CategoryID")), pest.getLatinName(), pest.getBiology(), pest.getLifeCycle(), pest.getImportance(), pest.getDiagnosis(), pest.getRecommendedsolution(), pest.getOther(), pest.getShareUrl());
		            	}
		                break;
		            case "Contact":
		            	Contact contact = new Contact();
		            	byte[] contactImage;
		            	contact.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						contact.setName(myParser.getAttributeValue(null, "Name"));
						contact.setDescription(myParser.getAttributeValue(null, "Description"));
						contact.setPhone(myParser.getAttributeValue(null, "Phone"));
						contact.setEmail(myParser.getAttributeValue(null, "Email"));
						if (myParser.getAttributeValue(null, "Photo").length() > 0) {
							contactImage = Base64.decode(myParser.getAttributeValue(null, "Photo"), Base64.DEFAULT);
						} else {
							contactImage = null;
						}
						// Contacts follow the same delete-then-insert-if-active rule as news.
						db.deleteContact(contact.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertContact(contact.getID(), contact.getName(), contactImage, contact.getDescription(), contact.getPhone(), contact.getEmail());
		            	}
		                break;
		            case "Article":
		            	Article article = new Article();
						article.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						article.setTitle(myParser.getAttributeValue(null, "Title"));
						article.setDescription(myParser.getAttributeValue(null, "Description"));
						article.setContent(myParser.getAttributeValue(null, "Content"));
						article.setShareUrl(myParser.getAttributeValue(null, "ShareUrl"));
						// Articles carry no image, so the insert takes only text fields.
						db.deleteArticles(article.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertArticles(article.getID(), article.getTitle(), article.getDescription(), article.getContent(), article.getShareUrl());
		            	}
		                break;
		            case "ArticlesPest":
						// Link records between articles and pests have their own ID; only that ID
						// is needed to delete, and the two foreign IDs are parsed only when the
						// link is active.
						int ArticlesPestID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						db.deleteArticlesPests(ArticlesPestID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertArticlesPests(ArticlesPestID, Integer.parseInt(myParser.getAttributeValue(null, "ArticleID")), Integer.parseInt(myParser.getAttributeValue(null, "PestID")));
		            	}
		                break;
		            // Pest categories are stored as ID and name only.
		            case "PestsCategoryE":
		            	PestCategory pestCategory = new PestCategory();
		            	pestCategory.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						pestCategory.setName(myParser.getAttributeValue(null, "Name"));
		            	db.deletePestCategory(pestCategory.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertPestCategory(pestCategory.getID(), pestCategory.getName());
		            	}
		                break;
		            case "FaqsPest":
						int FaqsPestID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						// Removing the link row by its own ID leaves the linked FAQ and pest rows
						// alone.
						db.deleteFaqsPests(FaqsPestID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertFaqsPests(FaqsPestID, Integer.parseInt(myParser.getAttributeValue(null, "FaqID")), Integer.parseInt(myParser.getAttributeValue(null, "PestID")));
		            	}
		                break;
		            case "FaqsArticle":
						int FaqsArticlesID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						db.deleteFaqsArticles(FaqsArticlesID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertFaqsArticles(FaqsArticlesID, Integer.parseInt(myParser.getAttributeValue(null, "FaqID")), Integer.parseInt(myParser.getAttributeValue(null, "ArticleID")));
		            	}
		                break;
		            case "Product":
		            	Product product = new Product();
		            	byte[] productImage;
		            	int formulationID;
		            	product.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
						product.setName(myParser.getAttributeValue(null, "Name"));
						product.setActiveIngredient(myParser.getAttributeValue(null, "ActiveIngredient"));
						// Each optional rate uses -1 when its attribute is empty:
						// DilutionRateArea="" stores -1, while "2.5" stores 2.5f. Float.parseFloat
						// throws on text such as "2,5", ending the pass.
						if (myParser.getAttributeValue(null, "DilutionRateArea").length() > 0) {
							product.setDilutionRateArea(Float.parseFloat(myParser.getAttributeValue(null, "DilutionRateArea")));
						} else {
							product.setDilutionRateArea(-1);
						}
						if (myParser.getAttributeValue(null, "ApplicationRateArea").length() > 0) {
							product.setApplicationRateArea(Float.parseFloat(myParser.getAttributeValue(null, "ApplicationRateArea")));
						} else {
							product.setApplicationRateArea(-1);
						}
						product.setCommentArea(myParser.getAttributeValue(null, "CommentArea"));
						if (myParser.getAttributeValue(null, "DilutionRateVolume").length() > 0) {
							product.setDilutionRateVolume(Float.parseFloat(myParser.getAttributeValue(null, "DilutionRateVolume")));
						} else {
							product.setDilutionRateVolume(-1);
						}
						if (myParser.getAttributeValue(null, "ApplicationRateVolume").length() > 0) {
							product.setApplicationRateVolume(Float.parseFloat(myParser.getAttributeValue(null, "ApplicationRateVolume")));
						} else {
							product.setApplicationRateVolume(-1);
						}
						product.setCommentVolume(myParser.getAttributeValue(null, "CommentVolume"));
						product.setDilutionRateDescription(myParser.getAttributeValue(null, "DilutionRateDescription"));
						product.setApplicationRateDescription(myParser.getAttributeValue(null, "ApplicationRateDescription"));
						product.setFeatures(myParser.getAttributeValue(null, "Features"));
						product.setPackaging(myParser.getAttributeValue(null, "Packaging"));
						product.setCapacity(myParser.getAttributeValue(null, "Capacity"));
						product.setPowerSource(myParser.getAttributeValue(null, "PowerSource"));
						product.setManufacturer(myParser.getAttributeValue(null, "Manufacturer"));
						product.setWarranty(myParser.getAttributeValue(null, "Warranty"));
						product.setBenefits(myParser.getAttributeValue(null, "Benefits"));
						product.setShareUrl(myParser.getAttributeValue(null, "ShareUrl"));
						// An empty FormulationID is stored as -1, the same empty-value marker used
						// for the rates above.
						if (myParser.getAttributeValue(null, "FormulationID").length() > 0) {
							formulationID = Integer.parseInt(myParser.getAttributeValue(null, "FormulationID"));
						} else {
							formulationID = -1;
						}
						if (myParser.getAttributeValue(null, "Photo").length() > 0) {
							productImage = Base64.decode(myParser.getAttributeValue(null, "Photo"), Base64.DEFAULT);
						} else {
							productImage = null;
						}
						// Products are replaced like other records; the price is not set here and
						// comes from separate PriceE elements.
						db.deleteProducts(product.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProducts(product.getID(), product.getName(), productImage, formulationID, product.getActiveIngredient(), product.getDilutionRateArea(), product.getApplicationRateArea(), product.getCommentArea(), product.getDilutionRateVolume(), product.getApplicationRateVolume(), product.getCommentVolume(), product.getDilutionRateDescription(), product.getApplicationRateDescription(), product.getFeatures(), product.getPackaging(), product.getCapacity(), product.getPowerSource(), product.getManufacturer(), product.getWarranty(), product.getBenefits(), product.getShareUrl());
		            	}
		                break;
		            // Prices update an existing product by ProductID instead of using delete and
		            // insert. For example, ProductID="12" with Active="false" calls
		            // updateProductsPrice(12, -1), and the Price attribute is read only when
		            // active.
		            case "PriceE":
		            	int ProductID;
		            	float Price;
		            	ProductID = Integer.parseInt(myParser.getAttributeValue(null, "ProductID"));
		            	// The boxed Boolean is unboxed in the test below; parseBoolean never
		            	// returns null, so this cannot throw.
		            	Boolean Active = Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"));
		            	if (Active) {
		            		Price = Float.parseFloat(myParser.getAttributeValue(null, "Price"));
		            	} else {
		            		Price = -1;
		            	}
						db.updateProductsPrice(ProductID, Price);
		                break;
		            case "FaqE":
		            	// FAQs keep question, answer and share URL and follow the usual
		            	// delete-then-insert-if-active rule.
		            	Faq faq = new Faq();
		            	faq.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
		            	faq.setFaqQuestion(myParser.getAttributeValue(null, "Question"));
		            	faq.setFaqAnswer(myParser.getAttributeValue(null, "Answer"));
		            	faq.setShareUrl(myParser.getAttributeValue(null, "ShareUrl"));
		            	db.deleteFaq(faq.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertFaq(faq.getID(), faq.getFaqQuestion(), faq.getFaqAnswer(), faq.getShareUrl());
		            	}
		            	break;
		            case "ProductsCategoryE":
		            	ProductCategory productCategory = new ProductCategory();
		            	productCategory.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
		            	productCategory.setName(myParser.getAttributeValue(null, "Name"));
		            	// Product categories are stored as ID and name, like pest categories.
		            	db.deleteProductCategory(productCategory.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductCategory(productCategory.getID(), productCategory.getName());
		            	}
		            	break;
		            case "ProductsFile":
		            	ProductFile productFile = new ProductFile();
		            	productFile.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
		            	productFile.setName(myParser.getAttributeValue(null, "Name"));
		            	productFile.setFileURL(myParser.getAttributeValue(null, "FileURL"));
		            	// ProductID is parsed only when the file is active, so an inactive file
		            	// needs only its own ID.
		            	db.deleteProductsFiles(productFile.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsFiles(productFile.getID(), Integer.parseInt(myParser.getAttributeValue(null, "ProductID")), productFile.getName(), productFile.getFileURL());
		            	}
		            	break;
		            case "ProductsPest":
						int ProductsPestID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						// Product-pest links are replaced by their own link ID, and both foreign
						// IDs are read only on insert.
						db.deleteProductsPests(ProductsPestID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsPests(ProductsPestID, Integer.parseInt(myParser.getAttributeValue(null, "ProductID")), Integer.parseInt(myParser.getAttributeValue(null, "PestID")));
		            	}
		            	break;
		            case "ProductsFormulationE":
		            	ProductFormulation productFormulation = new ProductFormulation();
		            	productFormulation.setID(Integer.parseInt(myParser.getAttributeValue(null, "ID")));
		            	productFormulation.setName(myParser.getAttributeValue(null, "Name"));
		            	// Formulations are stored as ID and name; products refer to them through
		            	// the FormulationID read earlier, or -1.
		            	db.deleteProductsFormulation(productFormulation.getID());
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsFormulation(productFormulation.getID(), productFormulation.getName());
		            	}
		            	break;
		            case "ProductsFaq":
						int ProductsFaqID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						// Product-FAQ links follow the same pattern: delete by link ID, then
						// insert with ProductID and FaqID only if active.
						db.deleteProductsFaqs(ProductsFaqID);
						if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsFaqs(ProductsFaqID, Integer.parseInt(myParser.getAttributeValue(null, "ProductID")), Integer.parseInt(myParser.getAttributeValue(null, "FaqID")));
		            	}
		            	break;
		            case "ProductsArticle":
						int ProductsArticleID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						// Product-article links likewise need ProductID and ArticleID only when
						// active.
						db.deleteProductsArticles(ProductsArticleID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsArticles(ProductsArticleID, Integer.parseInt(myParser.getAttributeValue(null, "ProductID")), Integer.parseInt(myParser.getAttributeValue(null, "ArticleID")));
		            	}
		            	break;
		            case "ProductsProductCategory":
						int ProductsProductCategoryID = Integer.parseInt(myParser.getAttributeValue(null, "ID"));
						// CategoryID here links a product to a product category, not to a pest
						// category.
						db.deleteProductsProductCategories(ProductsProductCategoryID);
		            	if (Boolean.parseBoolean(myParser.getAttributeValue(null, "Active"))) {
		            		db.insertProductsProductCategories(ProductsProductCategoryID, Integer.parseInt(myParser.getAttributeValue(null, "ProductID")), Integer.parseInt(myParser.getAttributeValue(null, "CategoryID")));
		            	}
		            	break;
		            case "Updated":
		            	// Server times are parsed as longs because they may exceed the int range;
		            	// Long.parseLong throws on empty values, ending the pass.
		            	Long ServerUpdatedTime;
		            	Long ServerUpdatedPriceTime;
		            	long UnixTime; 
		            	ServerUpdatedTime = Long.parseLong(myParser.getAttributeValue(null, "UpdatedTime"));
		            	ServerUpdatedPriceTime = Long.parseLong(myParser.getAttributeValue(null, "UpdatedTimePrice"));
		            	// Integer division turns milliseconds into whole seconds: 12345 ms gives
		            	// 12, with the remainder dropped.
		            	UnixTime = System.currentTimeMillis() / 1000L;
		            	// Logs both server times beside the local time, so the caller can tell
		            	// when content and prices were last synced.
		            	db.insertUpdateLog(ServerUpdatedTime, ServerUpdatedPriceTime, UnixTime);
		            	break;
					}// end of switch
					// Leaves the outer switch so the parser advances; without it control would
					// fall out of the END_TAG case with no other effect.
					break;
				} // end of switch
				// Advances one event per iteration; next() can throw on malformed XML, which the
				// catch handles like any other failure.
				event = myParser.next();
			} // end of while
		} catch (Exception e) {

		}
		// Runs after normal completion and after any exception swallowed above, so the handle
		// opened at the start is closed on both paths; records handled before a failure are not
		// undone here.
		db.close();
		// An exception partway through still returns true if a New element was handled before it.
		return refresh;
	}

}
