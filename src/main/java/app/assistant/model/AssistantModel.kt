/*
 * A mutable data class for one assistant chat entry. Every property has a default, so an instance
 * can be built with no arguments and filled in afterwards. Only time is nullable, and every
 * Boolean flag starts false.
 */
package app.assistant.model

data class AssistantModel(var avatar:String ="",
                          var timeline:Long =0,
                          var time:String? ="",
                          var content:String ="",
                          var imgUrl:String ="",
                          var  isFrom:Boolean = false,
                          var  isUploading:Boolean = false,
                          var  isUploadError:Boolean = false,
                          var  objectKey:String = "",
                          var  title:String = "",
                          var  link:String = "",
                          var  id:String = "")
