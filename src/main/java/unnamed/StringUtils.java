package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;

public class StringUtils {
    private static String[] stringTable = new String[10];

    // Decodes the obfuscated string table when the class is loaded.
    static {
        String[] table = new String[10];
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int index = 0;
        int offset = -1;
        outer: while (dataLength > 0) {
            int start = offset + 1;
            String chunk = data.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos;
                int decoding;
                if (charCount <= 1) {
                    pos = 0;
                    decoding = 1;
                } else {
                    pos = 0;
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int key;
                            switch (keyIndex % 7) {
                                case 0:
                                    key = 42;
                                    break;
                                case 1:
                                    key = 108;
                                    break;
                                case 2:
                                    key = 21;
                                    break;
                                case 3:
                                    key = 70;
                                    break;
                                case 4:
                                    key = 123;
                                    break;
                                case 5:
                                    key = 36;
                                    break;
                                default:
                                    key = 37;
                                    break;
                            }
                            chars[pos] = (char) (ch ^ key);
                            keyIndex++;
                            if (charCount != 0) {
                                break;
                            }
                            pos = charCount;
                        }
                        pos = keyIndex;
                        decoding = 0;
                        continue;
                    }
                    if (charCount <= pos) {
                        String decoded = new String(chars).intern();
                        int next;
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            table[index] = decoded;
                            offset = start + chunkLength;
                            if (offset < dataLength) {
                                chunkLength = data.charAt(offset);
                                index = nextIndex;
                                continue outer;
                            }
                            dataLength = ""
                                    .length();
                            data = "";
                            index = nextIndex;
                            next = -1;
                            chunkLength = '\u0003';
                        } else {
                            int nextIndex = index + 1;
                            table[index] = decoded;
                            next = start + chunkLength;
                            if (next >= dataLength) {
                                stringTable = table;
                                break outer;
                            }
                            chunkLength = data.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = data.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }
    public static int compatFlag;
    public static String readStreamToString(InputStream stream, int bufferSize) {
        InputStreamReader reader = null;
        char[] buffer = new char[bufferSize];
        StringBuilder stringBuilderBuffer = new StringBuilder();

        try {

            int count;

            reader = new InputStreamReader(stream, stringTable[0]);

            count = reader.read(buffer);
            if(0 != compatFlag || - 1 != count) {
                do {
                    stringBuilderBuffer.append(buffer, 0, count);
                    count = reader.read(buffer);
                }
                while(count != - 1);
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
        finally {
            StreamUtils.closeQuietly(reader);
            StreamUtils.closeQuietly(stream);
        }

        return stringBuilderBuffer.toString();
    }
    public static boolean isBlank(String str) {
      return str == null || str.trim().isEmpty();
    }
    public static boolean isAnyBlank(String... strings) {
        if(strings != null) {
            if(strings.length > 0) {
                for(int i = 0; i < strings.length; ++i) {
                    if(isBlank(strings[i])) {
                        return true;
                    }
                }

                return false;
            }
        }
        return true;
    }
    public static boolean isEqual(String o1, String o2) {
        return o1!=null&&o2!=null&&o1.equals(o2);
    }
    public static boolean isEqualIgnoreCase(String o1, String o2) {
        return o1!=null&&o2!=null&&o1.equalsIgnoreCase(o2);
    }
    public static Spanned fromHtml(String html) {
        if(Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, 0);
        }

        return Html.fromHtml(html);
    }

    public static String hash(String s) {
        if (isBlank(s)) {
            throw new NullPointerException(stringTable[2]);
        }

        // Up to three attempts before falling back to the plain hash code.
        for (int i = 0; i < 3; i++) {
            try {
                MessageDigest m = MessageDigest.getInstance(stringTable[8]);
                m.update(s.getBytes(stringTable[6]));
                byte[] digest = m.digest();
                BigInteger bigInt = new BigInteger(1, digest);
                return String.format(stringTable[1], bigInt);
            } catch (Throwable e) {
            }
        }
        return String.valueOf(s.hashCode());
    }

}
