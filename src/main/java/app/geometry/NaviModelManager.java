/*
 * Checks a server for a newer navigation model bundle and installs it under an "hmm" directory in
 * the app's external files area. checkUpdateAndDownload filters on config, token, Android ID and a
 * busy flag, then starts a thread running ModelUpdateTask. That task posts a request, parses the
 * reply into a batch version and MD5, and makes up to three download attempts. unzipAndInstall
 * decrypts each download, checks its MD5, unpacks it and renames it into place. The batch version
 * and MD5 stored in shared preferences change only after a successful rename.
 */
package app.geometry;

import android.text.TextUtils;
import android.util.Pair;

import java.io.File;

public class NaviModelManager {
    private String TAG = "NaviModelControlerManager";
    /**
     * Stays empty if resolving the directory throws in the constructor; every later path is built
     * from it.
     */
    private String modelDir = "";
    private ClientInfo host;


    public NaviModelManager(ClientInfo hostManager){
        
        this.host = hostManager;
        try {
           modelDir= PathUtil.getDir(hostManager.context.getApplicationContext().getExternalFilesDir(null),"hmm").getAbsolutePath();
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "HmmModelDir: "+modelDir);
            }

        } catch (Exception e) {
            Logger.error(TAG, "NaviModelControlerManager",e);
        }
        this.downloading = false;
    }

    /**
     * Set when an update thread is started; a later call while it is set returns early.
     */
    private boolean downloading;
    class ModelUpdateTask implements Runnable{
        private String token;
        public ModelUpdateTask(String token){
            this.token = token;
        }
        /**
         * Returns quietly when the host or token is missing or the request body is empty. The
         * stored version and MD5 read here only go to the stat log.
         */
        public void requestUpdate(){
            ClientInfo host = NaviModelManager.this.host;
            if(host == null){
                return;
            }
            final String now_token = this.token;
            if(now_token == null || now_token.equals("")){
                return;
            }

            ModelFiles.prepareDir(modelDir);
            String batchInfo  = (String) SharedPrefs.getPref("LocationSDK", "naviModel_batch_ver_key", "0.0.0");
            String localMd5 = (String) SharedPrefs.getPref("LocationSDK", "naviModel_last_batch_md5_key", "md5_default");
            Logger.stat("nm","cur,"+batchInfo+","+localMd5);
            String request = ModelFiles.buildRequest(host,now_token);


            if(request == null || request.equals("")){
                return;
            }

            // The reply is handled in the callback: a null parse result ends the check, and
            // otherwise onUpdateInfo decides whether to download. Failures are only logged at
            // debug level.
            HttpUploader.post("https://model.example?get_nav", request.getBytes(), new HttpUploader.HttpCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    Pair<String,String> result = ModelFiles.parseResponse(data);
                    if (result == null){
                        return;
                    }

                    onUpdateInfo(result);
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "check update failed,"+errorMessage);
                    }

                }
            });
        }


        @Override
        public void run() {
            // Catches Throwable so that no error from the update escapes the worker thread.
            try{
                requestUpdate();
            }catch (Throwable e){
                Logger.error(TAG, "checkAndDownload",e);
            }

        }

        /**
         * The pair holds the batch version first and the MD5 second, and both must be non-empty.
         */
        public void onUpdateInfo(Pair<String,String> result){
            if(result == null){
                return;
            }
            String batch_ver = result.first;
            String md5 = result.second;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "before download from cos batchver:"+batch_ver+" md5:"+md5);
            }
            if(batch_ver==null || batch_ver.equals("")){
                return;
            }

            if(md5  == null || md5.equals("")){
                return;
            }
            // If the download directory is missing, the task waits 5 s once and checks again; an
            // interrupt cuts the wait short, and the second check still runs.
            boolean nDLExists =  ModelFiles.checkDownloadDir(modelDir);
            if(!nDLExists){
                Logger.debug(TAG,"wait for 5s to check download dir again");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                nDLExists =  ModelFiles.checkDownloadDir(modelDir);
            }
            if (!nDLExists){
                Logger.debug(TAG,"give up download");
                Logger.stat("nm","DLexist");
                return;
            }
            // An MD5 that ModelFiles.isSameMd5 reports as already installed skips the download.
            boolean hasDown = ModelFiles.isSameMd5(md5);

            if(hasDown){
                Logger.debug(TAG,"give up download,beacause current md5 is same to last md5");
                Logger.stat("nm","md5 repeat");
                return;
            }
            // The URL path is base/batch_ver/md5, so batch 1.2.0 with MD5 ab12 gives
            // base/1.2.0/ab12.
            String cosUrl = ModelFiles.downloadBaseUrl+"/"+batch_ver+"/"+md5;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG,"download url " +cosUrl);
            }

            // Three attempts in total: a null download and a failed install both move on to the
            // next attempt, and only a successful install stops early.
            for (int i=0;i<3;i++){
                byte[] result_data = ModelFiles.download(cosUrl);
                if(result_data == null){
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG,"download failed,retry :"+(i+1) +" ,url " +cosUrl);
                    }
                    continue;
                }
                boolean install_suc = unzipAndInstall(result_data,batch_ver,md5);
                if (install_suc){
                    break;

                }
            }
        }

        public boolean unzipAndInstall(byte[] data, String batchVer, String md5){
            // A failed decryption returns false at once, so the caller's loop retries the whole
            // download.
            byte[] unaes_data =  AesCipher.decrypt(data,"AES_KEY_PLACEHOLDER");
            if (unaes_data == null){
                Logger.debug(TAG,"decryptAes failed");
                Logger.stat("nm","m deEncry f");
                NaviModelManager.this.logLocalModels();
                return false;
            }
            String zipPath = modelDir+"/tmp.zip";
            String unzipPath = modelDir+"/download_tmp";
            FileUtil fileUtil = new FileUtil(zipPath);
            fileUtil.write(unaes_data,false);
            File zipFile =new File(zipPath);

            try {
                // The MD5 is taken over the decrypted zip and must equal the MD5 from the server
                // reply; a mismatch goes to cleanup.
                String filemd5 =  FileUtil.md5(zipFile);

                if(filemd5 != null && filemd5.equals(md5)){
                    ZipExtractor.unzip(zipFile, unzipPath);
                    final File uzipFile  = new File(unzipPath);
                    boolean renameSuc = false;
                    if (uzipFile.exists()){
                        // The unpacked folder is published by renaming download_tmp to download
                        // inside modelDir. If download_tmp does not exist, no rename is tried and
                        // the install counts as failed.
                        renameSuc = uzipFile.renameTo(new File(modelDir, "download"));
                    }else{
                        if (Logger.isDebugEnabled()) {
                            Logger.warn(TAG,"unzip dir not exists "+unzipPath);
                        }

                    }


                    // Preferences are updated only after the rename, so a failed install leaves
                    // the previous version and MD5 recorded.
                    if(renameSuc) {
                        SharedPrefs.putPref("LocationSDK", "naviModel_batch_ver_key", batchVer);
                        SharedPrefs.putPref("LocationSDK", "naviModel_last_batch_md5_key", md5);
                        zipFile.delete();

                        Logger.stat("nm","m down suc");
                        NaviModelManager.this.logLocalModels();
                        return true;
                    }else {
                        Logger.stat("nm","rename f");
                        Logger.warn(TAG,"rename failed ");
                    }
                }else{
                    Logger.stat("nm","check f");
                }
            } catch (Exception e) {
                Logger.stat("nm", e.toString());
                Logger.error(TAG, "",e);
            }
            // Every failure path after decryption ends here, which removes the temporary folder
            // and zip before returning false.
            ModelFiles.deleteDir(unzipPath);
            zipFile.delete();
            Logger.stat("nm","m down fail");
            NaviModelManager.this.logLocalModels();
            return false;
        }
    }

    public void checkUpdateAndDownload(String token){

        final ClientInfo host = this.host;
        if(host == null){
            return;
        }
        try{
            // The feature stays off unless this config flag is true.
            if(!ConfigManager.getInstance().getBoolean("enable_nav_model_download")){
                return;
            }

            String curAndroidId = host.getDeviceInfo().getAndroidId();
            if(TextUtils.isEmpty(token) || TextUtils.isEmpty(curAndroidId)){
                return;
            }
            // This fixed Android ID value also skips the check.
            if("0123456789ABCDEF".equals(curAndroidId)){
                return;
            }

            if(downloading){
                return;
            }
            // Set before the thread starts, so overlapping calls do not start a second update.
            downloading = true;

            new Thread(new ModelUpdateTask(token)).start();


        }catch (Exception e){
            Logger.error(TAG, "checkUpdateAndDownLoad", e);
        }

    }

    /**
     * Lists modelDir's entries only when debug logging is on. listFiles gives null when modelDir
     * is not a directory or cannot be read, and that case is logged instead.
     */
    public void logLocalModels(){
        if (Logger.isDebugEnabled()) {
            File localModelDataDir = new File(modelDir);
            File[] files = localModelDataDir.listFiles();
            if (files == null) {
                Logger.debug(TAG, modelDir + " list files is null ");
                return;
            }
            for (File indexE : files){
                Logger.debug(TAG, "localModelDataDir file -> "+indexE.getName());
            }
        }
    }


}
