/*
 * Collects everything one HTTP call needs through chained setters that each return this cast to
 * the subclass type T. That covers the method, form parameters, headers, file and binary parts,
 * image decoding settings, and proxy and HTTPS options. The builder itself is what call and
 * execute pass to CallServer. params exists from construction, while header, binaryMap and
 * imageConfig are created only when a method first needs them, so they may still be null at send
 * time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.evtanix.middleware.http.CallServer;
import com.evtanix.middleware.http.response.HttpResponse;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 构建http请求封装请求及请求参数
 */
@SuppressWarnings("unchecked")
public class RequestBuilder<T extends RequestBuilder> {
    public RequestMethod requestMethod;
    /**
     * No method of this class assigns request, so cancel does nothing until it is set from
     * outside.
     */
    public Request<T> request;
    public String url;
    public Map<String, String> params;
    public Map<String, String> header;
    public int timeOut = 0;//设置访问超时的时间
    public int retry = 0; //设置请求失败后的重试次数
    /**
     * An int tag kept with the builder and read back through getWhat.
     */
    public int what = 0;
    public CacheMode cacheMode = CacheMode.DEFAULT;
    /**
     * Boxed so that null means never set; needEncrypt returns that null as it is.
     */
    public Boolean encrypt = null;
    public Map<String, Binary> binaryMap;
    public Object object;
    public Proxy proxy;
    public ImageConfig.ImageSettings imageConfig;//图片裁剪配置
    public String certificate; //安全证书
    public HostnameVerifier hostnameVerifier;//hostName请求白名单模式配置 合法主机比对模式
    public String[] cipherSuites;//https 加密套件
    public String[] protocols;//https协议支持
    public SSLSocketFactory socketFactory;
    public HeaderConfig headerCompat;

    public HttpsConfig httpsCompat;



    public RequestBuilder() {
        this(RequestMethod.GET);
    }

    public RequestBuilder(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        // params is the only map created here, so every add overload can write into it without a
        // null check.
        this.params = new ArrayMap<>();
    }


    public T add(Map<String, String> map) {
        // Existing keys are overwritten by the entries of map.
        this.params.putAll(map);
        return (T) this;
    }

    public T addNotNull(String key, String value) {
        // Both null and empty strings are skipped, so the key is left absent rather than sent
        // blank.
        if (value != null && !"".equals(value))
            this.params.put(key, value);
        return (T) this;
    }

    public T addIfTure(boolean trues, String key, String value) {
        // Adds only when the flag is true and the value is non-empty.
        if (value != null && !"".equals(value) && trues) {
            this.params.put(key, value);
        }
        return (T) this;
    }

    public T addHeaderIfTure(boolean trues, String key, String value) {
        // The header map is created even when nothing ends up being added.
        if (header == null) {
            header = new ArrayMap<>();
        }
        if (value != null && !"".equals(value) && trues) {
            this.header.put(key, value);
        }
        return (T) this;
    }

    public T add(String key, int value) {
        this.params.put(key, Integer.toString(value));
        return (T) this;
    }

    public T add(String key, long value) {
        this.params.put(key, Long.toString(value));
        return (T) this;
    }

    public T add(String key, String value) {
        // Unlike addNotNull, this stores null or empty values as given.
        this.params.put(key, value);
        return (T) this;
    }

    public T add(String key, boolean value) {
        this.params.put(key, Boolean.toString(value));
        return (T) this;
    }

    public T add(String key, char value) {
        this.params.put(key, String.valueOf(value));
        return (T) this;
    }

    public T add(String key, double value) {
        this.params.put(key, Double.toString(value));
        return (T) this;
    }

    public T add(String key, short value) {
        // short and byte are widened to int before formatting, e.g. a byte of -1 becomes "-1".
        this.params.put(key, Integer.toString(value));
        return (T) this;
    }

    public T add(String key, byte value) {
        this.params.put(key, Integer.toString(value));
        return (T) this;
    }

    public T add(String key, Binary binary) {
        if (binaryMap == null)
            binaryMap = new ArrayMap<>();
        binaryMap.put(key, binary);
        return (T) this;
    }

    public T add(String key, List<Binary> binarys) {
        if (binaryMap == null)
            binaryMap = new ArrayMap<>();
        if (binarys != null) {
            for (Binary binary : binarys) {
                binaryMap.put(key, binary);
            }
        }
        return (T) this;
    }

    public T add(String key, File file) {
        if (binaryMap == null)
            binaryMap = new ArrayMap<>();
        // The File is wrapped in a FileBinary and shares binaryMap with the other binary parts.
        binaryMap.put(key, new FileBinary(file));
        return (T) this;
    }

    public T addHeader(String name, String value) {
        if (this.header == null) {
            this.header = new ArrayMap<>();
        }
        this.header.put(name, value);
        return (T) this;
    }

    /**
     * 设置请求对应对象
     */
    public T what(int object) {
        this.what = object;
        return (T) this;
    }


    /**
     * 获取请求对应的对象
     */
    public int getWhat() {
        return this.what;
    }

    /**
     * 设置超时时间
     */
    public T timeOut(int timeOut) {
        this.timeOut = timeOut;
        return (T) this;
    }

    /**
     * 失败重连次数
     */
    public T retry(int retry) {
        this.retry = retry;
        return (T) this;
    }

    public T encrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return (T) this;
    }

    public Boolean needEncrypt() {
        return this.encrypt;
    }

    /**
     * 图片解码的目标大小
     *
     * @param reqWidth  允许的最大解码宽度
     * @param reqHeight 允许的最大解码高度
     */
    public T with(int reqWidth, int reqHeight) {
        if (this.imageConfig == null)
            this.imageConfig = new ImageConfig.ImageSettings();
        // Width and height are stored as given, with no check for zero or negative values.
        this.imageConfig.width = reqWidth;
        this.imageConfig.height = reqHeight;
        return (T) this;
    }

    public T with(ImageView imageView) {
        if (this.imageConfig == null)
            this.imageConfig = new ImageConfig.ImageSettings();
        if (imageView != null) {
            // Read at call time, so a view not yet laid out reports 0 for both; a null view still
            // creates the settings but leaves the sizes unchanged.
            this.imageConfig.width = imageView.getWidth();
            this.imageConfig.height = imageView.getHeight();
        }
        return (T) this;
    }

    /**
     * 解码color
     */
    public T argb(Bitmap.Config config) {
        if (this.imageConfig == null)
            this.imageConfig = new ImageConfig.ImageSettings();
        this.imageConfig.config = config;
        return (T) this;
    }

    /**
     * 设置 SSLSocketFactory 证书
     */
    public T socketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
        return (T) this;
    }

    /**
     * 允许所有hostname
     *
     * @param allowAll boolean 是否不校验hostname
     */
    public T allowAllHostnameVerifier(boolean allowAll) {
        // Passing false clears any verifier set earlier through hostnameVerifier, not only the
        // allow-all one.
        this.hostnameVerifier = allowAll ? HostnameVerifiers.allowAllVerifier : null;
        return (T) this;
    }

    /**
     * 设置hostName比对模式,可以根据hostName类型设置合法模式
     */
    public T hostnameVerifier(HostnameVerifier trustHotname) {
        this.hostnameVerifier = trustHotname;
        return (T) this;
    }

    /**
     * 设置https加密套件 eg. SSL_RSA_WITH_RC4_128_SHA
     *
     * @param cipherSuites 加密套件
     */
    public T setCipherSuites(String[] cipherSuites) {
        this.cipherSuites = cipherSuites;
        return (T) this;
    }


    /**
     * 设置https协议设置 TLS 等
     *
     * @param protocols 协议
     */
    public T setProtocols(String[] protocols) {
        this.protocols = protocols;
        return (T) this;
    }

    public T addCertificate(String certificate) {
        this.certificate = certificate;
        return (T) this;
    }


    /**
     * 设置Header兼容性
     *
     * @param compatInterface compat
     */
    public T addHeader(HeaderConfig compatInterface) {
        // Stored apart from the header map; addHeader(String, String) never touches it.
        this.headerCompat = compatInterface;
        return (T) this;
    }

    public T proxy(String host, int port) {
        // Only the first call has effect, e.g. proxy("a", 1) then proxy("b", 2) still uses a:1.
        if (this.proxy == null) {
            // InetSocketAddress built from a host name tries to resolve it right away.
            this.proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
        }
        return (T) this;
    }

    /**
     * 设置缓冲模式
     *
     * @param cacheMode 缓存模式
     */
    public T setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (T) this;
    }

    public T addHttps(HttpsConfig httpsCompat) {
        this.httpsCompat = httpsCompat;
        return (T) this;
    }

    /**
     * 设置ImageView装填过程中的类型
     */
    public T scaleType(ImageView.ScaleType type) {
        if (this.imageConfig == null)
            this.imageConfig = new ImageConfig.ImageSettings();
        this.imageConfig.scaleType = type;
        return (T) this;
    }

    public void call(HttpResponse<String> httpResponse) {
        // The result goes to httpResponse rather than being returned.
        CallServer.callString(this, httpResponse);

    }

    public String execute() {
        // Returns whatever String CallServer.executeString gives for this builder.
        return CallServer.executeString(this);
    }

    /**
     * 取消http请求
     */
    public void cancel() {
        if (this.request != null) {
            this.request.cancel();
        }
    }


    public String getUrl() {
        // url has no setter here and stays null unless the field is assigned directly.
        return this.url;
    }



}
