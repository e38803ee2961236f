package evletec.editor;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
* Search in a text for all occurrences of the key words and replace
* them with a html reference to their pages in the index.
* For that purpose the keywords will be surrounded with tags "<a href=""></a>".
* The text part of the page must follow the tag "<!--text-->".
*/
class WordSearcher  {

	/**
	 * Holds no state; one instance can serve any number of searches.
	 */
	public WordSearcher() {}

	/**
	* Searches the content (page) for all keywords in the index.
	* @param indices the index
	* @param content the page with at least index and text
	* @return the content with added html references
	*/
	public String search(Properties indices, String content)
	{
		// sort the keywords by descending length, so we can check overlaps
		Enumeration e = indices.keys();
		// Longer words come first, e.g. "javascript" before "java". The comparator never returns
		// 0, so words of equal length are all kept in the set, in no fixed order among themselves.
		TreeSet<String> words = new TreeSet<String>(new Comparator<String>(){

		    public boolean equals(String s) {
		        return equals(s);
		    }

		    @Override
		    public int compare(String s1, String s2) {
		        if (s2.length() - s1.length() <= 0) {
		            return -1;
		        }
		        return 1;
		    }
		});
		while (e.hasMoreElements()) {
			words.add((String)e.nextElement());
		}

		String word = null;
		String link = null;
		// Limit 2 splits only at the first marker. The content must contain it, or c[1] does not
		// exist.
		String[] c = content.split("<!--text-->", 2);
		// create a small copy of the content: the lower cases
		String contentsmall = c[1].toLowerCase();
		// loop over all indices
		Iterator iter = words.iterator();
		while (iter.hasNext()) {
			word = (String)iter.next();
			// The link is read with the original key before it is lowercased for matching.
			link = indices.getProperty(word);
			word = word.toLowerCase();
			int lastIndex = 0;
			int wordSize = word.length();
			// search in the small copy of the content
			// as long as indexOf finds a match
			while((lastIndex = contentsmall.indexOf(word, lastIndex)) != -1) {
				int endIndex = lastIndex + wordSize;
				// not inside a link inserted for an earlier word
				if (contentsmall.lastIndexOf("<a ", lastIndex) <= contentsmall.lastIndexOf("</a>", lastIndex) &&
					!containsIndex(contentsmall.substring(lastIndex), word, words)) {
					String _begin = c[1].substring(0, lastIndex);
					String _end = c[1].substring(endIndex);
					String w = c[1].substring(lastIndex, endIndex);
					c[1] = _begin
						+ "<a href=\"" + link + "\">"
						+ w
						+ "</a>";
					// Searching resumes right after the inserted "</a>", so the new link is never
					// matched again. For "a java b" with link "j.html" the text becomes "a <a
					// href="j.html">java</a> b" and the search resumes before " b".
					lastIndex = c[1].length();
					c[1] = c[1] + _end;
					contentsmall = c[1].toLowerCase();
				} else {
					// if no match was found, new search just after ending of last match
					lastIndex = endIndex;
				}
			}
		}

		return (c[0] + "<!--text-->" + c[1]);
	}

	/**
	* Checks whether the string starts with another indexed word
	* that comes before the given word in the sorted index,
	* i.e. one that is at least as long.
	* 
	* @param s the string to check
	* @param word the word to be searched
	* @param words all indexed words in the order of descending length
	* @return if an index is contained in the string
	*/
	boolean containsIndex(String s, String word, TreeSet<String> words)
	{
		// Only words before the given one in the set are checked, that is, the longer ones and
		// some of equal length. A match that starts one of them is left to that word.
		Iterator iter = words.iterator();
		while (iter.hasNext()) {
			String w = ((String)iter.next()).toLowerCase();
			// not allowed to find the same word
			if (w.equals(word))
				break;
			if (s.startsWith(w)) {
				return true;
			}
		}
		return false;
	}
}
