/*
 * Loads a properties file into the public props field and reads trimmed values from it; the
 * default file is isc.properties in the code-source directory. The field initializer computes the
 * default path before either constructor body runs.
 */
package isc.property;

import isc.util.CommonMethod;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

public class IscProperties {

	public Properties props = new Properties();

	private String propFileName = getJarDir() + "isc.properties";

	public String getJarDir(){
        String jarDir = "";
        try{
            jarDir = URLDecoder.decode(IscProperties.class.getProtectionDomain().getCodeSource().getLocation().getFile(),"UTF-8");
        }catch (UnsupportedEncodingException e){

        }
        // Removing the jar file name leaves the directory path. If decoding failed, the empty
        // string makes the default file relative to the working directory.
        jarDir = jarDir.replaceAll("isc.jar", "");
        return jarDir;
    }

	public IscProperties() {
		props = loadProperty(propFileName);
	}

	public IscProperties(String fileName) {
		props = loadProperty(fileName);
	}

	public Properties loadProperty(String fileName) {
		Properties propsTmp = new Properties();
		try {
			FileInputStream is = new FileInputStream(fileName);
			try {
				propsTmp.load(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			// Any read failure, including a missing file, becomes an unchecked exception, so
			// construction fails instead of producing empty properties.
			throw new RuntimeException(e.toString());
		}
		return propsTmp;
	}

	public String iscGetProperty(String key) {
	    // The key must be present, because a missing key makes getProperty return null before trim
	    // is called.
	    return props.getProperty(key).trim();
	}

	public String iscGetProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue).trim();
	}
	
	public static void main(String[] args){
		IscProperties prop = new IscProperties();
		System.out.println(CommonMethod.nativeToUnicode(prop.iscGetProperty("getGroups","1")));
	}

}
