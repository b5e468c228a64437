/*
 * At each template start this creates an empty usedFragments set and a userInfoMap as local
 * variables, and at template end it clears the set. The user info map comes from the session
 * attribute __userinfo__ and is created and stored there on first use, so it lasts across the
 * requests of a session. Without a web context or session, a fresh map lives only for this render.
 */
package br.com.gallatix.sbs.servlet.web.templating.layout;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.http.HttpSession;

import org.thymeleaf.context.ITemplateContext;
import org.thymeleaf.context.WebEngineContext;
import org.thymeleaf.model.ITemplateEnd;
import org.thymeleaf.model.ITemplateStart;
import org.thymeleaf.processor.templateboundaries.AbstractTemplateBoundariesProcessor;
import org.thymeleaf.processor.templateboundaries.ITemplateBoundariesStructureHandler;
import org.thymeleaf.templatemode.TemplateMode;

public class FragmentTemplateBoundariesProcessor extends AbstractTemplateBoundariesProcessor{

    public FragmentTemplateBoundariesProcessor(){
        super(TemplateMode.HTML, 0);
    }

    @Override
    public void doProcessTemplateStart(ITemplateContext context, ITemplateStart templateStart, ITemplateBoundariesStructureHandler structureHandler) {
        // Local variables are visible to the other processors for this template, and this is how
        // the lookout and cleaner processors share the set.
        structureHandler.setLocalVariable("usedFragments", new HashSet<String>());
        HashMap<String, String> userInfo = null;

        if(context instanceof WebEngineContext){
            WebEngineContext webContext = (WebEngineContext) context;
            HttpSession session = webContext.getSession();
            if(session != null) {
                userInfo = (HashMap<String, String>) session.getAttribute("__userinfo__");
                if(userInfo == null){
                    userInfo = new HashMap<String, String>();
                    session.setAttribute("__userinfo__", userInfo);
                }
            }
            else {
                userInfo = new HashMap<String, String>();
            }
        }
        else {
            userInfo = new HashMap<String, String>();
        }

        structureHandler.setLocalVariable("userInfoMap", userInfo);
    }

    @Override
    public void doProcessTemplateEnd(ITemplateContext context, ITemplateEnd templateEnd, ITemplateBoundariesStructureHandler structureHandler) {
        HashSet<String> usedFragments = (HashSet<String>) context.getVariable("usedFragments");
        // Empties the set the lookout processor filled while this template was processed.
        usedFragments.clear();
    }
}
