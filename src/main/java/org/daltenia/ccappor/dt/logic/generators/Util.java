/*
 * Static helpers for page generation and rendering. They change the case of a name's first letter,
 * read and write bean properties by reflection through BeanIntrospector, and scale images into a
 * fixed frame. They also look up attachment image URLs and literal texts for entities referenced
 * through metadata properties. The reference lookups build on the property accessors: they read
 * key values from a bean, build a unique key with MDUtil, ask the attachment management for an
 * image key and turn it into a servlet URL with buildAttachmentURL. Reflection failures are logged
 * and rethrown as WrapperError, while the image and text lookups swallow failures and return null.
 */
package org.daltenia.ccappor.dt.logic.generators;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.daltenia.ccappor.metadata.MDAddReference;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.IAttachmentManagement;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.ServletUtil;
import org.daltenia.util.log.CLog;

/**
 * Some utilities for generators
 * 
 */
public class Util {

    /**
     * Uppercases only the first character, so "customer" becomes "Customer"; null stays null and
     * an empty string is returned as is.
     */
    public static String captitalizeFirst(String in) {
        if (in == null) {
            return null;
        }
        if (in.length() < 1) {
            return in;
        }
        return in.substring(0, 1).toUpperCase() + in.substring(1);
    }

    /**
     * Lowercases only the first character, so "Customer" becomes "customer"; null and empty
     * strings pass through unchanged.
     */
    public static String decaptitalizeFirst(String in) {
        if (in == null) {
            return null;
        }
        if (in.length() < 1) {
            return in;
        }
        return in.substring(0, 1).toLowerCase() + in.substring(1);
    }

    /**
     * The metadata flag picks the target: a property not marked as a logic bean property is
     * written on the wrapped object from getBean(), otherwise on the logic bean itself.
     */
    public static void setPropertyInLogicBean(ILogicBean logicBean, MDProperty mdProperty, Object value) {
        if (!mdProperty.isLogicBeanProperty()) {
            setPropertyInObject(logicBean.getBean(), mdProperty.getId(), value);
        } else {
            setPropertyInObject(logicBean, mdProperty.getId(), value);
        }
    }

    /**
     * Uses the same target choice as setPropertyInLogicBean, so a value written there is read back
     * from the same object.
     */
    public static Object getPropertyOfLogicBean(ILogicBean logicBean, MDProperty mdProperty) {
        if (!mdProperty.isLogicBeanProperty()) {
            return getPropertyOfObject(logicBean.getBean(), mdProperty.getId());
        } else {
            return getPropertyOfObject(logicBean, mdProperty.getId());
        }
    }

    /**
     * Looks up the setter by name in the introspected properties of the object's runtime class.
     * Any failure in the lookup or the call is logged with the object, name and value, then
     * rethrown wrapped in WrapperError, which needs no throws clause.
     */
    public static void setPropertyInObject(Object object, String propertyName, Object value) {
        try {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperties(object.getClass()).get(propertyName);
            pii.getSetter().invoke(object, value);
        } catch (Throwable t) {
            CLog.L.log(
                    CLog.LL_ERR,
                    "Error when setting value in property: "
                            + object
                            + "/"
                            + propertyName
                            + "/"
                            + value,
                    t);
            throw new WrapperError(t);
        }
    }

    public static Object getPropertyOfObject(Object object, String propertyName) {
        try {
            BeanIntrospector.PropertyIntrospectionInfo pii = BeanIntrospector.readProperties(object.getClass()).get(propertyName);
            // The getter is invoked with a null argument array, meaning a call without arguments.
            return pii.getGetter().invoke(object, null);
        } catch (Throwable t) {
            // The object, its class and the property name go to separate log lines before the
            // entry with the stack trace.
            CLog.L.log(CLog.LL_ERR, "Error when getting value of property: " + object);
            CLog.L.log(CLog.LL_ERR, "                        object class: " + object.getClass().getName());
            CLog.L.log(CLog.LL_ERR, "                        propertyName: " + propertyName);
            CLog.L.log(CLog.LL_ERR, "Error when getting value of property: " + object, t);
            throw new WrapperError(t);
        }
    }

    public static Object invokeMethodInObject(Object object, String methodName) {
        // Null parameter types and arguments select and call a no-argument method.
        return invokeMethodInObject(object, methodName, null, null);
    }

    public static Object invokeMethodInObject(Object object, String methodName, Class[] paramTypes, Object[] params) {
        try {
            // getMethod only finds public methods, including inherited ones.
            Method m = object.getClass().getMethod(methodName, paramTypes);
            return m.invoke(object, params);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Error when getting value of property: " + object, t);
            throw new WrapperError(t);
        }
    }

    /**
     * Fits the image into a toWidth by toHeight frame while keeping its aspect ratio. The image is
     * centred on a new ARGB canvas whose unpainted border stays transparent, and the result is
     * returned as PNG bytes. Null input gives null.
     */
    public static byte[] adaptImageSizeKeepingRatioAndSize(byte[] originalBytes, int toWidth, int toHeight) {
        try {
            if (originalBytes == null) {
                return null;
            }
            ImageIcon original = new ImageIcon(originalBytes);
            Image image = original.getImage();

            int imageHeight = original.getIconHeight();
            int imageWidth = original.getIconWidth();

            // An exact size match returns the input bytes without re-encoding them to PNG.
            if (imageWidth == toWidth && imageHeight == toHeight) {
                return originalBytes;
            }

            // First scales to the full frame width. For example, a 200x100 image in a 100x100
            // frame gets height 50 and a y offset of 50-25=25.
            int newWidth = toWidth;
            int newHeight = Math.round(((float) imageHeight) * ((float) toWidth) / ((float) imageWidth));
            int newX = 0;
            int newY = toHeight / 2 - newHeight / 2;

            // When the height would overflow, scales to the full height instead. For example, a
            // 100x200 image in a 100x100 frame gets width round(100*100/200)=50 and an x offset of
            // 25.
            if (newHeight > toHeight) {
                newHeight = toHeight;
                newWidth = Math.round(((float) imageWidth) * ((float) toHeight) / ((float) imageHeight));
                newX = toWidth / 2 - newWidth / 2;
                newY = 0;
            }

            BufferedImage bim = new BufferedImage(toWidth, toHeight, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2 = bim.createGraphics();
            g2.drawImage(image, newX, newY, newWidth, newHeight, null);

            // 1000 is only the initial buffer capacity; the stream grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            ImageIO.write(bim, "png", baos);
            baos.flush();
            return baos.toByteArray();

        } catch (Throwable t) {
            // The failure is logged at info level without the exception, and the caller gets the
            // unscaled original bytes.
            CLog.L.log(CLog.LL_INF, "Problems occurred when converting image");
            return originalBytes;
        }
    }

    /**
     * Builds the servlet path for an attachment key. ServletUtil encodes it against the current
     * request and response from HttpSessionAccess, and the result is then prefixed with a slash.
     */
    public static String buildAttachmentURL(String attachmentKey) {
        String result = "ccapporservlet/attachment/" + attachmentKey + ".ccappor";
        result = ServletUtil.encodeURL(
                result,
                HttpSessionAccess.getCurrentRequest(),
                HttpSessionAccess.getCurrentResponse());
        result = "/" + result;
        return result;
    }

    /**
     * Returns the readImage16 URL of the entity that beanProperty references in bean. It returns
     * null when the bean, the reference value or the linked entity is missing, when image
     * management is off for that entity, when no image key is found, or when any step throws.
     */
    public static String getImageURLForReferencedEntity(MDProperty beanProperty, Object bean) {
        Object propValue = null;
        try {
            if (bean == null) {
                return null;
            }
            propValue = Util.getPropertyOfObject(bean, beanProperty.getId());
            if (propValue == null) {
                return null;
            }
            // drive all the further checks via the linked entity that MUST be
            // filled...
            if (beanProperty.getLinkedEntity() == null) {
                return null;
            }
            MDEntity linkedEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
            if (!linkedEntity.getWithImageManagement()) {
                return null;
            }
            // Maps the linked property to the reference value and, for each additional reference,
            // the target property to the bean's source property value. An entry with an already
            // used target name overwrites the earlier one.
            Map<String, Object> keys = new HashMap<String, Object>();
            keys.put(beanProperty.getLinkedProperty(), Util.getPropertyOfObject(bean, beanProperty.getId()));
            for (MDAddReference mdAR : beanProperty.getAddReferences()) {
                keys.put(mdAR.getToProperty(), Util.getPropertyOfObject(bean, mdAR.getFromProperty()));
            }
            String uniqueKey = MDUtil.buildUniqueKey(linkedEntity, keys);
            String imageKey = AttachmentManagementFactory.getAttachmentManagement().readImage16(uniqueKey);
            if (imageKey == null) {
                return null;
            }
            return Util.buildAttachmentURL(imageKey);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Variant for callers that already hold the key attributes; it goes from the linked entity
     * straight to the image lookup, and any error yields null.
     */
    public static String getImageURLForReferencedEntity(MDProperty beanProperty, Map<String, Object> keyAttributes) {
        try {
            if (beanProperty.getLinkedEntity() == null) {
                return null;
            }
            MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
            String uniqueKey = MDUtil.buildUniqueKey(mdEntity, keyAttributes);
            String imageKey = AttachmentManagementFactory.getAttachmentManagement().readImage16(uniqueKey);
            if (imageKey == null) {
                return null;
            }
            return Util.buildAttachmentURL(imageKey);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Resolves the literal text of the referenced entity in the language of the current JSF view
     * root's locale. Any failure, including the absence of a current FacesContext, is logged at
     * info level and returns null.
     */
    public static String getAdditionalTextForReferencedEntity(MDProperty beanProperty, Map<String, Object> keyAttributes) {
        try {
            if (beanProperty.getLinkedEntity() == null) {
                return null;
            }
            MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), beanProperty.getLinkedEntity());
            String uniqueKey = MDUtil.buildUniqueKey(mdEntity, keyAttributes);
            return LiteralManagementFactory.getLiteralManagement().getTextForKey(
                    mdEntity,
                    uniqueKey,
                    FacesContext.getCurrentInstance().getViewRoot().getLocale().getLanguage());
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when resolving text", t);
            return null;
        }
    }

    /**
     * Applies only to objects implementing IUniqueKeyProvider that have a non-null key. A missing
     * attachment management or image gives null; otherwise the image key is turned into a URL.
     */
    public static String readImageForEntity(Object o) {
        if (!(o instanceof IUniqueKeyProvider)) {
            return null;
        }
        String key = ((IUniqueKeyProvider) o).getUniqueKey();
        if (key == null) {
            return null;
        }
        IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
        if (am == null) {
            return null;
        }
        String result = am.readImage16(key);
        if (result != null) {
            result = Util.buildAttachmentURL(result);
        }
        return result;
    }

    /**
     * Reads textId from the resources named "ccapporgeneral" of the runtime ResourceManager.
     */
    public static String readText(String textId) {
        return ResourceManager.getRuntimeInstance().readProperty("ccapporgeneral", textId);
    }

    /**
     * Returns true when both strings are blank or both have content after trimming, with null
     * treated as blank. For example, (null, " ") gives true and ("a", null) gives false.
     */
    public static boolean checkIfBothStringAreSetOrNotSet(String s1, String s2) {
        if (s1 == null) {
            s1 = "";
        }
        if (s2 == null) {
            s2 = "";
        }
        s1 = s1.trim();
        s2 = s2.trim();
        if (s1.length() == 0 && s2.length() == 0) {
            return true;
        }
        if (s1.length() > 0 && s2.length() > 0) {
            return true;
        }
        return false;
    }
}
