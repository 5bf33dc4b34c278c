// Stand-in for the chat SDK's repackaged httpmime: hands on to org.apache.httpcomponents:httpmime.
package internal.org.apache.http.entity.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
