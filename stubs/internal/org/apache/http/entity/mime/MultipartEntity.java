// Stand-in for the chat SDK's repackaged httpmime: hands on to org.apache.httpcomponents:httpmime.
package internal.org.apache.http.entity.mime;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
