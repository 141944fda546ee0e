/*
 * Encrypts and decrypts data with DES, either as raw bytes or as text carried in lowercase
 * hexadecimal form. The constructor derives an 8-byte key from a string. If no string is given, it
 * uses the licence entry of the coreConfig bean. It then builds one encrypt cipher and one decrypt
 * cipher that every later call shares. encrypt(String) turns text into bytes, runs the encrypt
 * cipher and hex-encodes the result with byteArr2HexStr, while decrypt(String) undoes this through
 * hexStr2ByteArr and the decrypt cipher.
 */
package com.beltetix.kmf.android.core.util;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;

import java.security.Key;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * @ClassName: EnDeUtil
 * @Description: DES加解密工具类
 */
public  class EnDeUtil {
	private Cipher encryptCipher = null; // 加密器
	private Cipher decryptCipher = null; // 解密器

	public   EnDeUtil(){
		// Passing null makes the key come from the configuration instead of an argument.
		this(null);
	}
	/**
	 * 构造方法
	 * 
	 * @param keyStr
	 *            秘钥字符串内容，为空时取coreConfig中的licence
	 */
	public EnDeUtil(String keyStr) {
		// 定义秘钥
		if (keyStr == null) {
			Bean bean = CoreContext.getBean("coreConfig");
			Map coreConfig = (Map) bean.getInstance();
			// The config map must hold a licence entry, otherwise calling toString on the missing
			// value throws.
			keyStr = coreConfig.get("licence").toString();
		}
		

		byte[] arrB = keyStr.getBytes(); // 将秘钥内容输出为字节流
		// getKey keeps only the first 8 bytes of the string, so longer keys that share those bytes
		// act alike.
		Key key = getKey(arrB); // 设置秘钥
		try {
			// 实例化加密类
			encryptCipher = Cipher.getInstance("DES");
			// 初始化加密器(传入:模式，秘钥)
			encryptCipher.init(Cipher.ENCRYPT_MODE, key);

			// 实例化解密类
			decryptCipher = Cipher.getInstance("DES");
			// 初始化解密器
			decryptCipher.init(Cipher.DECRYPT_MODE, key);
		} catch (Exception e) {
			// If cipher setup throws, both cipher fields stay null, and the string methods below
			// then return their failure values.
			e.printStackTrace(); // 控制台输出异常信息
		}
	}

	/**
	 * 加密字节流
	 * @param arrB 字节流
	 * @return 密文字节流
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException    
	 */
	public byte[] encrypt(byte[] arrB) throws BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher=this.encryptCipher;
		return cipher.doFinal(arrB);
	}

	/**
	 * 加密字符
	 * @param strIn
	 * @return 十六进制密文，失败时为null
	 */
	public String encrypt(String strIn) {
		try {
			return byteArr2HexStr(encrypt(strIn.getBytes()));
		} catch (Exception e) {
			e.printStackTrace(); // 控制台输出异常信息
			return null;
		}
	}
	
	
	/**
	 * 解密字节流
	 * @param arrB 字节流
	 * @return 明文字节流
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException    
	 */
	public byte[] decrypt(byte[] arrB) throws BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher=this.decryptCipher;
		return cipher.doFinal(arrB);
	}
	
	/**
	 * 解密十六进制字符串
	 * @param strIn
	 * @return 明文，失败时为空字符串
	 */
	public String decrypt(String strIn) {
		try {
			// Any failure, including bad hex or a wrong key, gives an empty string rather than an
			// exception.
			return new String(decrypt(hexStr2ByteArr(strIn)));
		} catch (Exception e) {
		   return "";
		}
	}
	
	

	/**
	 * 构造秘钥
	 * @param arrBTmp
	 * @return    
	 */
	private Key getKey(byte[] arrBTmp) {
		// 创建一个空的八位元数组
		byte[] arrB = new byte[8];

		// 将原始字节数组转换为8位
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			// Shorter keys are padded with zeros and longer ones are cut, so "abc" gives a, b, c
			// followed by five zero bytes.
			arrB[i] = arrBTmp[i];
		}

		// 生成密钥
		Key key = new SecretKeySpec(arrB, "DES");

		return key;
	}
	
	

	
	public static String byteArr2HexStr(byte[] arrB) {
	    int iLen = arrB.length;
	    // 每个byte用两个十六进制字符表示，因此字符串的长度是数组长度的两倍
	    StringBuffer sb = new StringBuffer(iLen<<1);
	    for (int i = 0; i < iLen; i++) {
	      int temp = arrB[i];
	      // 把负数转换为正数
	      while (temp < 0) {
	        // Maps signed bytes to 0..255, so byte -1 becomes 255 and prints as ff, while 10 is
	        // padded to 0a.
	        temp = temp + 256;
	       }
	      // 小于0F的数需要在前面补0
	      if (temp < 16) {
	        sb.append("0");
	        }
	      sb.append(Integer.toString(temp, 16));
	   }
	    return sb.toString();
	}
	
	public static byte[] hexStr2ByteArr(String strIn) {
	    byte[] arrB = strIn.getBytes();
	    int iLen = arrB.length;
	    // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
	    byte[] arrOut = new byte[iLen/2];
	    for (int i = 0; i < iLen; i = i + 2) {
	      String strTmp = new String(arrB, i, 2);
	      // Reads two characters per byte, so "0aff" gives {10, -1}; an odd-length input throws on
	      // its last single character.
	      arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
	     }
	    return arrOut;
	}
	
	  

	
	
    public static void main(String[] args){
    	
    	EnDeUtil util = new EnDeUtil("changeme");
   	
    	System.out.println(util.encrypt("123456"));

    }
}
